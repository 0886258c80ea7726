/*
 * Shows Android date and time dialogs and reports the choice through a callback. pick uses the
 * context, initial time, limits and listener given to the five-argument constructor: its date
 * dialog writes into a shared Date and then opens the time dialog, whose callback sends a
 * "yyyy-MM-dd HH:mm" string. pickDate takes all of its inputs as arguments, ignores the fields,
 * and returns the chosen day in the caller's Calendar.
 */
package com.brirador.wygljava.agent.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器
 */
public class DateTimerPicker {

    private Context context;
    private long maxMilliseconds; //最大时间
    private long minMilliseconds; //最小时间

    public DateTimerPicker(Context context, String initTime, long minMilliseconds, long maxMilliseconds, OnSelectedListener listener) {
        this.context = context;
        this.initTime = initTime;
        this.listener = listener;
        this.minMilliseconds = minMilliseconds;
        this.maxMilliseconds = maxMilliseconds;
    }

    /**
     * Leaves context and listener null, so on an instance made this way only pickDate can be used.
     */
    public DateTimerPicker() {

    }

    private String initTime; //初始时间

    public interface OnSelectedListener {
        void onSelected(String timer);
    }

    private OnSelectedListener listener;

    @SuppressWarnings("deprecation")
    public void pick() {
        final Date selectedDate;
        // Starts from initTime unless it is null or its parsed Date's getYear() is 8099; otherwise
        // starts from the current time.
        if (initTime != null && DataUtils.getDate(initTime).getYear() != 8099)
            selectedDate = DataUtils.getDate(initTime);
        else
            selectedDate = new Date();

        TimePickerDialog timePickerDialog; //时间
        timePickerDialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Changes the Date that the date callback already set, so the result
                        // combines both dialogs; seconds from the starting Date are kept but not
                        // formatted.
                        selectedDate.setHours(hourOfDay);
                        selectedDate.setMinutes(minute);
                        String time = DataUtils.getDateStrFormat(selectedDate, "yyyy-MM-dd HH:mm");
                        listener.onSelected(time);
                    }
                },
                selectedDate.getHours(),
                selectedDate.getMinutes(),
                true);

        // 日期选择控件
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                DataUtils.setYearMonthDay(selectedDate, year, month, dayOfMonth);
                // The time dialog opens only after a date is set, so the listener is never called
                // if the date dialog is cancelled.
                timePickerDialog.show();
            }
        },
                selectedDate.getYear() + 1900,
                selectedDate.getMonth(),
                selectedDate.getDate());
        // A negative limit means no limit; an IllegalArgumentException from the picker is printed
        // and that limit is skipped.
        if (minMilliseconds >= 0)
            try {
                datePickerDialog.getDatePicker().setMinDate(minMilliseconds);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        if (maxMilliseconds >= 0)
            try {
                datePickerDialog.getDatePicker().setMaxDate(maxMilliseconds);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        datePickerDialog.show();
    }


    public void pickDate(Context context, Calendar selectTime, long minMilliseconds, long maxMilliseconds, final OnSelectedDateListener listener) {
        // Passes no listener and replaces both buttons below, so the choice is read from the
        // DatePicker when confirm is pressed.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(context, null, selectTime.get(Calendar.YEAR), selectTime.get(Calendar.MONTH), selectTime.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DatePicker dp = datePickerDialog.getDatePicker();
                        // Overwrites only the year, month and day of the caller's Calendar,
                        // keeping its time fields, and hands back that same object.
                        selectTime.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
                        listener.onSelected(selectTime);
                    }
                });
        if (minMilliseconds >= 0)
            try {
                datePickerDialog.getDatePicker().setMinDate(minMilliseconds);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        if (maxMilliseconds >= 0)
            try {
                datePickerDialog.getDatePicker().setMaxDate(maxMilliseconds);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        datePickerDialog.show();
    }

    public interface OnSelectedDateListener {
        void onSelected(Calendar selectTime);
    }
}
