/*
 * Shows one person's attendance for one month: counts for normal, late, early leave and missing
 * check-ins, optional overtime and leave days, and up to four detail lists. initData chooses the
 * person, either the one passed in the intent as "UserID" or the signed-in user from the host
 * activity, and the month, which is the current one unless "SelectTime" is passed.
 * runRunnableGetCheckRecord sends user, year, month and account. The "HR_getMyWork" reply is
 * parsed into a CheckRecordE, and bindData fills the counters and lists from it. Choosing a month
 * in the wheel picker changes the shared cal and fetches again. CheckRecordAdapter draws each list
 * row according to its type code.
 */
package com.brirador.wygljava.fragment.signIn;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.signIn.SignMainActivity;
import com.brirador.wygljava.agent.data.bean.signIn.B_SignIn;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.data.entity.signIn.CheckRecordE;
import com.brirador.wygljava.agent.data.entity.signIn.CheckRecordResultListE;
import com.brirador.wygljava.agent.helper.BaseRequestBean;
import com.brirador.wygljava.agent.helper.BaseResponseData;
import com.brirador.wygljava.agent.util.ColorHeadPhotoUtils;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerWheelPicker;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.BaseFragment;
import com.brirador.wygljava.views.basic_views.CircleImageView;
import com.brirador.wygljava.views.basic_views.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的考勤
 */
public class SignRecordMyFragment extends BaseFragment
{
    private SignMainActivity signMainActivity;
    private String userId;
    private String userName;
    private String DepartmentName;
    private String PhotoUrl;
    private String Account;

    private ScrollView scrollView;

    private LinearLayout lnlDate;
    private TextView txvYear;
    private TextView txvMonth;
    private TextView txvNormal;
    private TextView txvComeLate;
    private TextView txvLeftEarly;
    private TextView txvMissing;
    private RelativeLayout rllUser;
    private CircleImageView imvPhoto;
    private TextView txvPhoto;
    private TextView txvUserName;
    private TextView txvDepartmentName;

    private SignRecordListView lsvOutSide;
    private SignRecordListView lsvComeLate;
    private SignRecordListView lsvLeftEarly;
    private SignRecordListView lsvMissing;

    /**
     * Month being shown. initData resets it, the pickers change it, and runRunnableGetCheckRecord
     * reads year and month from it.
     */
    private Calendar cal;

    /**
     * Type codes passed to CheckRecordAdapter to choose how a row is drawn; MISSING is handled by
     * the adapter's default branch.
     */
    private final int OUTSIDE = 10;
    private final int COMELATE = 11;
    private final int LEFTEARLY = 12;
    private final int MISSING = 13;
    /**
     * Kept between replies; onHttpSuccess overwrites Code only for the response codes "-999" and
     * "0000".
     */
    private ReturnCodeE rc = new ReturnCodeE();

    /**
     * The same request object is reused for every month fetched.
     */
    private B_SignIn bllOn = new B_SignIn();
    private LinearLayout llWorkOvertime;
    private LinearLayout llAskForLeave;
    private TextView tvWorkOvertime;
    private TextView tvAskForLeave;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_sign_record_my, container, false);
        signMainActivity = (SignMainActivity) getActivity();
        userId = signMainActivity.userId;
        userName = signMainActivity.signName;
        DepartmentName = signMainActivity.DepartmentName;
        PhotoUrl = signMainActivity.PhotoUrl;
        Account = signMainActivity.Account;
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Showing the page again reruns initData, which puts the month back to now (or SelectTime)
        // and fetches again, so a month picked earlier is lost.
        if(!hidden)
            initData();
    }

    private void initView(View view)
    {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        lnlDate = (LinearLayout) view.findViewById(R.id.lnlDate);
        txvYear = (TextView) view.findViewById(R.id.txvYear);
        txvMonth = (TextView) view.findViewById(R.id.txvMonth);
        txvNormal = (TextView) view.findViewById(R.id.txvNormal);
        tvWorkOvertime = (TextView) view.findViewById(R.id.tv_work_overtime);
        llWorkOvertime = (LinearLayout) view.findViewById(R.id.ll_work_overtime);
        tvAskForLeave = (TextView) view.findViewById(R.id.tv_ask_for_leave);
        llAskForLeave = (LinearLayout) view.findViewById(R.id.ll_ask_for_leave);
        txvComeLate = (TextView) view.findViewById(R.id.txvComeLate);
        txvLeftEarly = (TextView) view.findViewById(R.id.txvLeftEarly);
        txvMissing = (TextView) view.findViewById(R.id.txvMissing);
        rllUser = (RelativeLayout) view.findViewById(R.id.rllUser);
        imvPhoto = (CircleImageView) view.findViewById(R.id.imvPhoto);
        txvPhoto = (TextView) view.findViewById(R.id.txvPhoto);
        txvUserName = (TextView) view.findViewById(R.id.txvUserName);
        txvDepartmentName = (TextView) view.findViewById(R.id.txvDepartmentName);

        lsvOutSide = (SignRecordListView) view.findViewById(R.id.lsvOutSide);
        lsvOutSide.setView(true, true, "外勤");
        // Each list starts hidden; bindListView shows only the ones that have rows.
        lsvOutSide.setVisibility(View.GONE);
        lsvComeLate = (SignRecordListView) view.findViewById(R.id.lsvComeLate);
        lsvComeLate.setView(true, true, "迟到");
        lsvComeLate.setVisibility(View.GONE);
        lsvLeftEarly = (SignRecordListView) view.findViewById(R.id.lsvLeftEarly);
        lsvLeftEarly.setView(true, true, "早退");
        lsvLeftEarly.setVisibility(View.GONE);
        lsvMissing = (SignRecordListView) view.findViewById(R.id.lsvMissing);
        lsvMissing.setView(true, true, "缺卡");
        lsvMissing.setVisibility(View.GONE);
    }

    private void initData()
    {
        scrollView.scrollTo(0,0);
        // A new Calendar holds the current moment, so every reload starts from today's month.
        cal = Calendar.getInstance();

        Intent intent = getActivity().getIntent();
        // A missing extra reads as 0, which selects the signed-in user's own record below.
        long id = intent.getLongExtra("UserID", 0);
        String name = intent.getStringExtra("UserName");
        long photoID = intent.getLongExtra("PhotoID", 0);
        String depName = intent.getStringExtra("DepartmentName");
        ColorHeadPhotoUtils headPhotoUtils = (ColorHeadPhotoUtils) intent.getSerializableExtra("HeadPhotoInstance");
        if (intent.hasExtra("SelectTime")) {
            // The current time is only the fallback; hasExtra has already confirmed the extra is
            // present.
            long timeMillis = intent.getLongExtra("SelectTime", cal.getTimeInMillis());
            cal.setTimeInMillis(timeMillis);
        }

        if(id > 0)
        {
            // Replacing userId makes the request below fetch the other person's record; the avatar
            // is drawn by the helper object passed in the intent.
            userId = String.valueOf(id);
            rllUser.setVisibility(View.VISIBLE);
            txvUserName.setText(name);
            txvDepartmentName.setText(depName);
            headPhotoUtils.setPhoto(id, name, photoID, true, txvPhoto, imvPhoto);

        }
        else
        {
            rllUser.setVisibility(View.GONE);
            txvUserName.setText(userName);
            txvDepartmentName.setText(DepartmentName);

            ColorHeadPhotoUtils photoUtils = new ColorHeadPhotoUtils();
            // userId must be a numeric string here, or Long.valueOf throws NumberFormatException.
            photoUtils.setPhoto(Long.valueOf(userId),
                    userName,
                    PhotoUrl,
                    txvPhoto,
                    imvPhoto,
                    -1);
        }

        runRunnableGetCheckRecord();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The click listener is set again on every resume; the new listener replaces the old one.
        lnlDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pickMonth();
            }
        });
    }

    private void runRunnableGetCheckRecord()
    {
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March is 2 and is sent and shown as 3.
        int month = cal.get(Calendar.MONTH) + 1;
        txvYear.setText(year + "年");
        txvMonth.setText(month + "");

        showLoadingMessage();

        BaseRequestBean<B_SignIn> request = new BaseRequestBean<>();
        request.t = bllOn;
        request.Data = bllOn.getCheckRecord(userId,year,month,Account);

        mHttpTask.doRequest(request);
    }

    @Override
    public void onHttpSuccess(BaseResponseData data, String apiName)
    {
        super.onHttpSuccess(data, apiName);
        // Maps the network code to rc: "-999" becomes failure code -999 and "0000" becomes success
        // code 1. Any code of 0 or less shows the error summary as a toast and skips binding.
        if (data.NWRespCode.equals("-999"))
        {
            rc.Code = -999;
            rc.Summary = data.NWErrMsg;
        }
        else if(data.NWRespCode.equals("0000"))
        {
            rc.Code = 1;
            rc.Summary = data.NWErrMsg;
        }

        if(rc.Code <= 0)
        {
            toastShow(rc.Summary, Toast.LENGTH_SHORT);
        }
        else
        {
            if(apiName.equals("HR_getMyWork"))
            {
                List result = data.Record;
                CheckRecordE checkRecord;
                // A missing or empty record list still yields a blank CheckRecordE, so bindData
                // runs and overwrites the previous month's view.
                if(result == null || result.isEmpty())
                    checkRecord = new CheckRecordE();
                else
                    checkRecord = JSON.parseObject(((JSONObject) result.get(0)).toJSONString(), CheckRecordE.class);
                bindData(checkRecord);
            }
        }
    }

    private void bindData(CheckRecordE checkRecord)
    {
        txvNormal.setText(checkRecord.Normal + "");
        // In the YaZhuShou package the overtime and leave rows are hidden; in every other package
        // they are shown with their day counts.
        boolean pkz = GlobalApplication.getInstance().isPackageYaZhuShou(getActivity());
        if (!pkz) {
            llWorkOvertime.setVisibility(View.VISIBLE);
            tvWorkOvertime.setText(checkRecord.OverTime + "");
            llAskForLeave.setVisibility(View.VISIBLE);
            tvAskForLeave.setText(checkRecord.DaysOff + "");
        } else {
            llWorkOvertime.setVisibility(View.GONE);
            llAskForLeave.setVisibility(View.GONE);
        }
        txvComeLate.setText(checkRecord.ComeLate + "");
        txvLeftEarly.setText(checkRecord.LeftEarly + "");
        txvMissing.setText(checkRecord.Missing + "");

        bindListView(checkRecord.Outside, lsvOutSide, OUTSIDE);
        bindListView(checkRecord.ComeLateList, lsvComeLate, COMELATE);
        bindListView(checkRecord.LeftEarlyList, lsvLeftEarly, LEFTEARLY);
        bindListView(checkRecord.MissingList, lsvMissing, MISSING);

        // Scrolls back to the top after the lists change, so the new month is shown from its
        // start.
        scrollView.scrollTo(0,0);
    }

    private void bindListView(ArrayList<CheckRecordResultListE> lst, SignRecordListView lsv, int type)
    {
        // A null or empty list hides its section, so a month without late entries shows no late
        // block.
        if(lst == null || lst.isEmpty() || lst.size() <= 0)
        {
            lsv.setVisibility(View.GONE);
        }
        else
        {
            // A new adapter is built on every bind, with the type code that chooses the row
            // layout.
            CheckRecordAdapter adapter = new CheckRecordAdapter(getActivity(), lst, type);
            lsv.setAdapter(adapter);
            lsv.setVisibility(View.VISIBLE);
        }
    }

    private void pickMonth() {
        // The picker opens at the current time, and its range runs from 0 ms to now, so no future
        // month can be picked.
        Calendar instance = Calendar.getInstance();
        long timeInMillis = instance.getTimeInMillis();
        DateTimerWheelPicker.showMonthPicker(
                getActivity(),//上下文对象
                "考勤日期",//标题
                timeInMillis,// 当前时间
                0,// 开始时间
                timeInMillis,// 结束时间
                new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                        try {
                            Date time = new Date(millseconds);
                            // The chosen instant replaces cal completely before the fetch, which
                            // reads only its year and month.
                            cal.setTime(time);
                            runRunnableGetCheckRecord();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens a MonthPickerDialog started from cal and capped at today; confirming writes the picked
     * date into cal and fetches that month.
     */
    private void showMonthDialog()
    {
        final MonthPickerDialog mpd = new MonthPickerDialog(getActivity(), null,
                cal.get(java.util.Calendar.YEAR),
                cal.get(java.util.Calendar.MONTH),
                cal.get(java.util.Calendar.DAY_OF_MONTH));
        mpd.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        mpd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        mpd.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();

                DatePicker datePicker = mpd.getDatePicker();
                // DatePicker months count from 0 like Calendar's, so they can be passed straight
                // through.
                cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                runRunnableGetCheckRecord();
            }
        });
        mpd.show();
    }

    /**
     * Draws detail rows; the type given in the constructor is the same for every row of one list
     * and decides which fields are shown.
     */
    public class CheckRecordAdapter extends ArrayAdapter<CheckRecordResultListE>
    {
        private Context context;
        private LayoutInflater INFLATER;
        private int type;

        public CheckRecordAdapter(Context context, List<CheckRecordResultListE> list, int type)
        {
            super(context, 0, list);
            INFLATER = LayoutInflater.from(context);
            this.context = context;
            this.type = type;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            final CheckRecordResultListE item = getItem(position);
            ViewHolder holder;

            if (convertView == null)
            {
                convertView = INFLATER.inflate(R.layout.basic_list_item_sign_in_record_result, parent, false);
                holder = new ViewHolder();
                // The holder is stored under the layout id as tag key and read back with the same
                // key when a view is recycled.
                convertView.setTag(R.layout.basic_list_item_sign_in_record_result, holder);

                holder.txvCheckDate = (TextView) convertView.findViewById(R.id.txvCheckDate);
                holder.rllCheckAddress = (RelativeLayout) convertView.findViewById(R.id.rllCheckAddress);
                holder.txvCheckAddress = (TextView) convertView.findViewById(R.id.txvCheckAddress);
                holder.txvCheckResult = (TextView) convertView.findViewById(R.id.txvCheckResult);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag(R.layout.basic_list_item_sign_in_record_result);
            }

            switch (type)
            {
                case OUTSIDE:
                {
                    // Outside rows show the check address and hide the result text.
                    holder.rllCheckAddress.setVisibility(View.VISIBLE);
                    holder.txvCheckAddress.setText(item.CheckAddress);
                    holder.txvCheckResult.setVisibility(View.GONE);
                    holder.txvCheckDate.setText(getCheckDateStr(item.CheckTime));
                    break;
                }
                case COMELATE:
                {
                    holder.rllCheckAddress.setVisibility(View.GONE);
                    holder.txvCheckResult.setVisibility(View.VISIBLE);
                    // Late rows show "迟到" plus the DataUtils.getTimeDiff of the scheduled WorkTime
                    // and the check time as HH:mm; early-leave rows call it the same way but with
                    // the third argument false.
                    holder.txvCheckResult.setText("迟到" + DataUtils.getTimeDiff(item.WorkTime, DataUtils.getDateTimeFormatCustom(item.CheckTime, "HH:mm"), true, false));
                    holder.txvCheckDate.setText(getCheckDateStr(item.CheckTime));
                    break;
                }
                case LEFTEARLY:
                {
                    holder.rllCheckAddress.setVisibility(View.GONE);
                    holder.txvCheckResult.setVisibility(View.VISIBLE);
                    holder.txvCheckResult.setText("早退" + DataUtils.getTimeDiff(item.WorkTime, DataUtils.getDateTimeFormatCustom(item.CheckTime, "HH:mm"), false, false));
                    holder.txvCheckDate.setText(getCheckDateStr(item.CheckTime));
                    break;
                }
                default:
                {
                    holder.rllCheckAddress.setVisibility(View.GONE);
                    holder.txvCheckResult.setVisibility(View.GONE);
                    // Missing rows have no check time, so the date comes from CheckDate plus
                    // WorkTime parsed as "yyyy-MM-dd HH:mm". It is passed as a millisecond string
                    // to the same formatter that CheckTime uses.
                    Date checkDate = DataUtils.getDate(DataUtils.getDateTimeFormatShort(item.CheckDate) + " " + item.WorkTime, "yyyy-MM-dd HH:mm");
                    holder.txvCheckDate.setText(getCheckDateStr(checkDate.getTime() + ""));
                    break;
                }
            }
            return convertView;
        }

        private String getCheckDateStr(String dateStr)
        {
            // String.replace swaps every space in the formatted text, so "<date> <time>" becomes
            // "<date>（星期<weekday>）<time>", with the weekday from DataUtils.getWeekDay.
            return DataUtils.getDateTimeFormatNormal(dateStr).replace(" ", "（星期" + DataUtils.getWeekDay(DataUtils.getDate(dateStr)) + "）");
        }

        /**
         * Keeps the four child views of a row so that recycled rows skip findViewById.
         */
        private class ViewHolder
        {
            public TextView txvCheckDate;
            public RelativeLayout rllCheckAddress;
            public TextView txvCheckAddress;
            public TextView txvCheckResult;
        }
    }
}
