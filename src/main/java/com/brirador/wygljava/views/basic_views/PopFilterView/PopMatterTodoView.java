/*
 * Date-range filter view with two date fields. Tapping either field opens a date picker, and the
 * picked date is written as text into that field and into the shared DataBean. getData hands out
 * that same bean instance, whose fields stay null until a date is picked. clear resets both fields
 * and both labels.
 */
package com.brirador.wygljava.views.basic_views.PopFilterView;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.util.DataUtils;
import com.brirador.wygljava.agent.util.DateTimerPicker;

import java.util.Calendar;

/**
 * 经办流程筛选中自定义的发起时间段，结果为 DataBean（未选时为null）
 */
public class PopMatterTodoView extends LinearLayout implements View.OnClickListener {
    private final Activity activity;
    private final TextView tvStartDate, tvEndDate;
    /**
     * One instance lives as long as the view, so callers holding it see every later pick and
     * clear.
     */
    private final DataBean dataBean = new DataBean();

    public PopMatterTodoView(Activity activity) {
        super(activity);
        this.activity = activity;
        inflate(activity, R.layout.basic_filter_slider_date, this);
        tvStartDate = (TextView) findViewById(R.id.tv_startDate);
        tvEndDate = (TextView) findViewById(R.id.tv_endDate);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The picker starts at today. One listener serves both fields, so v decides which bean
        // field is set.
        new DateTimerPicker().pickDate(activity, Calendar.getInstance(), -1, -1, new DateTimerPicker.OnSelectedDateListener() {
            @Override
            public void onSelected(Calendar cal) {
                String date = DataUtils.getDateStrFormat(cal.getTime(), DataUtils.FORMAT_SHORT);
                ((TextView) v).setText(date);
                // Only the two date labels register this listener, so any view other than the
                // start label is the end label.
                if (v == tvStartDate) {
                    dataBean.startDate = date;
                } else {
                    dataBean.endDate = date;
                }
            }
        });
    }

    public DataBean getData() {
        return dataBean;
    }

    public void clear() {
        dataBean.startDate = null;
        dataBean.endDate = null;
        tvStartDate.setText("");
        tvEndDate.setText("");
    }

    public static class DataBean {
        public String startDate;
        public String endDate;
    }
}
