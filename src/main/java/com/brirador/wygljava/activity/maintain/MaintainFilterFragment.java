/*
 * Lets the user filter maintenance plans by plan status, an error-finish flag and a begin/end date
 * range. The chosen values are kept in public fields on MaintainListActivity, not in this
 * fragment. init copies those fields into the radio groups and date labels on every onResume and
 * after clearData. confirmFilter writes the views back into the fields. mMinDate and mMaxDate hold
 * the last picked begin and end times so that each date picker is bounded by the other, while
 * getData and setData carry nothing.
 */
package com.brirador.wygljava.activity.maintain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.views.basic_views.FilterSliderView.FilterSliderViewBaseFragment;

import java.util.Date;

/**
 * 保养计划筛选界面
 */

public class MaintainFilterFragment extends FilterSliderViewBaseFragment {

    @BindView(R.id.rg_plan_status)
    RadioGroup rgPlanStatus;
    @BindView(R.id.rg_error_finish)
    RadioGroup rgErrorFinish;
    @BindView(R.id.tv_begin_date)
    TextView tvBeginDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;

    private Unbinder mUnbinder;
    private View mRootView;
    /**
     * Bounds in epoch milliseconds, where 0 means no bound has been picked yet.
     */
    private long mMinDate, mMaxDate;

    /**
     * Resets both the activity's filter fields and the local date bounds, then redraws through
     * init so the views match. The host must be a MaintainListActivity.
     */
    public void clearData() {
        // 清空条件
        MaintainListActivity activity = (MaintainListActivity) getActivity();
        activity.mStatus = null;
        activity.mFinishStatus = null;
        activity.mPlanBeginDate = "";
        activity.mPlanEndDate = "";
        mMinDate = 0;
        mMaxDate = 0;

        init();
    }

    public void confirmFilter() {
        MaintainListActivity activity = (MaintainListActivity) getActivity();
        // Each field is first reset to null, so a group with nothing checked (id -1) means no
        // filter on that field.
        activity.mStatus = null;
        switch (rgPlanStatus.getCheckedRadioButtonId()) {
            case R.id.rb_new_create:
                activity.mStatus = 1;
                break;

            case R.id.rb_finish:
                activity.mStatus = 2;
                break;

            default:
                break;
        }

        activity.mFinishStatus = null;
        // The error-finish flag maps "true" to 2 and "false" to 1, the reverse of the button
        // order, and init relies on the same mapping.
        switch (rgErrorFinish.getCheckedRadioButtonId()) {
            case R.id.rb_error_finish_true:
                activity.mFinishStatus = 2;
                break;
            case R.id.rb_error_finish_false:
                activity.mFinishStatus = 1;
                break;
        }

        // The dates are stored exactly as the labels show them, yyyy-MM-dd, or "" when none was
        // picked.
        activity.mPlanBeginDate = tvBeginDate.getText().toString().trim();
        activity.mPlanEndDate = tvEndDate.getText().toString().trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_maintain_filter, container,
                false);
        mRootView = contentView;
        mUnbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Changes that were never passed through confirmFilter are replaced by the activity's
        // values each time the fragment resumes.
        init();
    }

    private void init() {
        MaintainListActivity activity = (MaintainListActivity) getActivity();

        // A status other than 1 or 2 falls back to checking the new-created button, and an unknown
        // finish value falls back to the "false" button.
        if (activity.mStatus != null) {
            int beSignCheckId = R.id.rb_new_create;
            switch (activity.mStatus) {
                case 1:
                    beSignCheckId = R.id.rb_new_create;
                    break;
                case 2:
                    beSignCheckId = R.id.rb_finish;
                    break;
                default:
                    break;
            }
            rgPlanStatus.check(beSignCheckId);
        } else {
            rgPlanStatus.clearCheck();
        }

        if (activity.mFinishStatus != null) {
            int meterVolumePosition = R.id.rb_error_finish_false;
            switch (activity.mFinishStatus) {
                case 1:
                    meterVolumePosition = R.id.rb_error_finish_false;
                    break;
                case 2:
                    meterVolumePosition = R.id.rb_error_finish_true;
                    break;
                default:
                    break;
            }
            rgErrorFinish.check(meterVolumePosition);
        } else {
            rgErrorFinish.clearCheck();
        }

        // A null or empty stored date clears the label.
        if (!TextUtils.isEmpty(activity.mPlanBeginDate)) {
            tvBeginDate.setText(activity.mPlanBeginDate);
        } else {
            tvBeginDate.setText("");
        }

        if (!TextUtils.isEmpty(activity.mPlanEndDate)) {
            tvEndDate.setText(activity.mPlanEndDate);
        } else {
            tvEndDate.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    private Date getSelectedDate(int type) {
        String strTime = type == 0 ? tvBeginDate.getText().toString().trim() : tvEndDate.getText().toString()
                .trim();
        if (strTime.isEmpty()) {
            return null;
        } else {
            return null;
        }
    }

    /**
     * bBegin picks the dialog title, which bound applies and which label and bound the picked date
     * updates.
     */
    private void showTimePicker(boolean bBegin) {
        final Date currDate = new Date();
        final Date curSelectedDate = getSelectedDate(0);
        long currTime = curSelectedDate == null ? currDate.getTime() : curSelectedDate.getTime();
        long minTime = 0;
        long maxTime = 0;
        // The begin picker is capped by the last picked end date, and the end picker is floored by
        // the last picked begin date. Both stay 0 until picked, and clearData resets them to 0.
        if (bBegin) {
            maxTime = mMaxDate;
        } else {
            minTime = mMinDate;
        }
        DateTimerWheelPicker.showDatePicker(getActivity(), bBegin ? "开始日期" : "结束日期", currTime,
                minTime, maxTime, new OnDateSetListener() {

                    @Override
                    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                        // A picked begin date becomes the lower bound for the end picker, and a
                        // picked end date becomes the upper bound for the begin picker. Any
                        // exception while formatting is printed and swallowed, leaving the label
                        // unchanged.
                        try {
                            Date selectedTime = new Date(millseconds);
                            if (bBegin) {
                                mMinDate = millseconds;
                                tvBeginDate.setText(DataUtils.getDateStrFormat(selectedTime, "yyyy-MM-dd"));
                            } else {
                                mMaxDate = millseconds;
                                tvEndDate.setText(DataUtils.getDateStrFormat(selectedTime, "yyyy-MM-dd"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Both date labels are routed here and told apart by view id.
     */
    @OnClick({R.id.tv_begin_date, R.id.tv_end_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_begin_date:
                showTimePicker(true);
                break;
            case R.id.tv_end_date:
                showTimePicker(false);
                break;
            default:
                break;
        }
    }


    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void setData(String rsn) {

    }

}
