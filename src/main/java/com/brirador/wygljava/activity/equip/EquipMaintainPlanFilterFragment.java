/*
 * Side-panel filter that lets the user choose a begin date and an end date with wheel pickers.
 * Each chosen date limits the other picker: the begin picker is capped by the chosen end date, and
 * the end picker starts from the chosen begin date. confirmFilter copies the two date strings into
 * the hosting EquipMaintainPlanHistoryActivity, and clearData resets both the fields and the
 * activity. The host must be that activity, or the cast throws ClassCastException.
 */
package com.brirador.wygljava.activity.equip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class EquipMaintainPlanFilterFragment extends FilterSliderViewBaseFragment {
    private View mRootView;
    private Unbinder mUnbinder;

    /**
     * Epoch milliseconds of the chosen begin and end dates, or 0 while unset or after clearData.
     */
    private long mMinDate;
    private long mMaxDate;

    @BindView(R.id.tv_begin_date)
    TextView tvBeginDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_equip_maintain_plan_filter, container, false);
        this.mRootView = mRootView;
        // Binds the annotated views and click handler. The returned Unbinder is released in
        // onDestroy.
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding a second time throws IllegalStateException, so this must run once per bind.
        mUnbinder.unbind();
    }

    @OnClick({R.id.tv_begin_date, R.id.tv_end_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_begin_date:
                showTimePicker(true);
                break;
            case R.id.tv_end_date:
                showTimePicker(false);
                break;
        }
    }

    private void showTimePicker(final boolean isBegin) {
        final Date current = new Date();
        final Date selected = getSelectedDate(0);
        long selectTime;
        if (selected == null) {
            // With no selected date, the picker opens on the current time.
            selectTime = current.getTime();
        } else {
            selectTime = selected.getTime();
        }
        long max = 0;
        long min = 0;
        // The begin picker receives only a maximum (the end date) and the end picker only a
        // minimum (the begin date). The other bound stays 0.
        if (isBegin) {
            max = mMaxDate;
        } else {
            min = mMinDate;
        }

        DateTimerWheelPicker.showDatePicker(this.getActivity(), isBegin?"开始日期":"结束日期", selectTime, min, max,  new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                try {
                    final Date date = new Date(millseconds);
                    // Records the chosen time as the bound for the opposite picker and shows it as
                    // yyyy-MM-dd.
                    if (isBegin) {
                        mMinDate = millseconds;
                        tvBeginDate.setText(DataUtils.getDateStrFormat(date, "yyyy-MM-dd"));
                    } else {
                        mMaxDate = millseconds;
                        tvEndDate.setText(DataUtils.getDateStrFormat(date, "yyyy-MM-dd"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Date getSelectedDate(int whitch) {
        final String dateStr;
        if (whitch == 0) {
            dateStr = tvBeginDate.getText().toString().trim();
        } else {
            dateStr = tvEndDate.getText().toString().trim();
        }
        if (dateStr.isEmpty()) {
            return null;
        }
        return null;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void setData(String data) {

    }

    /**
     * Dates are passed on as the displayed yyyy-MM-dd text, with an empty string when nothing is
     * chosen.
     */
    public void confirmFilter() {
        final EquipMaintainPlanHistoryActivity activity = ((EquipMaintainPlanHistoryActivity) getActivity());
        activity.mBeginDate = tvBeginDate.getText().toString().trim();
        activity.mEndDate = tvEndDate.getText().toString().trim();
    }

    /**
     * Clears the host's copies, the labels and both picker bounds together, so the next pickers
     * open unbounded by earlier picks.
     */
    public void clearData() {
        final EquipMaintainPlanHistoryActivity activity = ((EquipMaintainPlanHistoryActivity) getActivity());
        activity.mBeginDate = "";
        activity.mEndDate = "";
        tvBeginDate.setText("");
        tvEndDate.setText("");
        mMinDate = 0;
        mMaxDate = 0;
    }
}
