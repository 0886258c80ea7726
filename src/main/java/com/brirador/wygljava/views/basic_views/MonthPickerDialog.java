/*
 * A Holo date picker dialog that hides the day field when the framework exposes it, and keeps the
 * title showing the year and month.
 */
package com.brirador.wygljava.views.basic_views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年月的日期对话框（隐藏“日”）
 */
public class MonthPickerDialog extends DatePickerDialog {

    public MonthPickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, android.R.style.Theme_Holo_Light_Dialog, listener, year, month, dayOfMonth);
        DatePicker picker = getDatePicker();
        // getIdentifier returns 0 when no such id exists; in that case, or when the view is not
        // found, the day field stays visible.
        int dayId = context.getResources().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : picker.findViewById(dayId);
        if (day != null) {
            day.setVisibility(View.GONE);
        }
        // Month is zero-based, so month 11 shows as 12月.
        setTitle(year + "年" + (month + 1) + "月");
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        setTitle(year + "年" + (month + 1) + "月");
    }
}
