/*
 * Shows the platform date picker and reports the picked date through a pickerview
 * OnTimeSelectListener. Times are epoch milliseconds. currentTime sets the initial date, and
 * minTime and maxTime bound the picker. Each of them is ignored when 0 or less.
 */
package com.brirador.delegate.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 日期选择（系统日期选择框）；时间参数为毫秒，0 表示不设置（当前时间/不限）
 */
public class TimePickerUtil {
    public static final int TYPE_YYYY_MM_DD = 1;
    public static final int TYPE_YYYY_MM = 2;

    public static void picker(Context context, int type, long currentTime, long maxTime, OnTimeSelectListener listener) {
        // Same as the full picker, with no lower bound.
        picker(context, type, currentTime, 0, maxTime, listener);
    }

    public static void picker(Context context, int type, long currentTime, long minTime, long maxTime,
                              final OnTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        if (currentTime > 0) calendar.setTimeInMillis(currentTime);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based like Calendar's, so year, month and day pass
                // straight into set.
                Calendar selected = Calendar.getInstance();
                // clear() zeroes the time fields, so the reported Date is midnight of the picked
                // day.
                selected.clear();
                // 年月类型只取年和月
                selected.set(year, month, type == TYPE_YYYY_MM ? 1 : dayOfMonth);
                if (listener != null) listener.onTimeSelect(selected.getTime(), view);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minTime > 0) dialog.getDatePicker().setMinDate(minTime);
        if (maxTime > 0) dialog.getDatePicker().setMaxDate(maxTime);
        dialog.show();
    }
}
