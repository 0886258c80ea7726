/*
 * Holds a start and end date chosen through date pickers and shows them in two text fields. The
 * dates live in fields rather than in the views, so onCreateView can show them again after the
 * view is recreated, and FilterSliderView reads them through getStartDate and getEndDate.
 */
package com.brirador.wygljava.views.basic_views.FilterSliderView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;

import java.util.Calendar;

/**
 * 筛选侧栏的起止日期（yyyy-MM-dd），确定时写入第一组条件的 StartDate、EndDate
 */
public class DateSliderViewFragment extends FilterSliderViewBaseFragment implements View.OnClickListener {
    private TextView tvStartDate, tvEndDate;
    private String startDate = "", endDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.basic_filter_slider_date, container, false);
        tvStartDate = (TextView) view.findViewById(R.id.tv_startDate);
        tvEndDate = (TextView) view.findViewById(R.id.tv_endDate);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        showDates();
        return view;
    }

    @Override
    public void onClick(final View v) {
        Calendar cal = Calendar.getInstance();
        // The picker opens on today; one callback serves both fields and tells them apart by which
        // view was clicked.
        new DateTimerPicker().pickDate(getActivity(), cal, -1, -1, new DateTimerPicker.OnSelectedDateListener() {
            @Override
            public void onSelected(Calendar cal) {
                String date = DataUtils.getDateStrFormat(cal.getTime(), DataUtils.FORMAT_SHORT);
                if (v == tvStartDate) {
                    startDate = date;
                } else {
                    endDate = date;
                }
                showDates();
            }
        });
    }

    private void showDates() {
        // Guards against clearData running before onCreateView has set the text views.
        if (tvStartDate != null) {
            tvStartDate.setText(startDate);
            tvEndDate.setText(endDate);
        }
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Resets both dates to empty strings rather than null, so readers always get a String.
     */
    public void clearData() {
        startDate = "";
        endDate = "";
        showDates();
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void setData(String data) {
    }
}
