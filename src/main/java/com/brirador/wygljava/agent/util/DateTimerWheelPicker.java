/*
 * Opens a wheel-style date or time dialog from the com.jzxiang pickerview library in one of four
 * layouts. Each public method passes a fixed index to showPicker, which maps 0 to 3 onto the types
 * array. A single static field holds the last dialog, so opening a new one first dismisses the
 * previous one if it is still attached.
 */
package com.brirador.wygljava.agent.util;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.wygljava.R;

/**
 * 时间选择器
 */
public class DateTimerWheelPicker {
    /**
     * Shared by all callers and replaced on every showPicker call.
     */
    private static TimePickerDialog timePickerDialog;

    /**
     * 显示日期+时间选择器
     *
     * @param currentMillseconds 当前选中时间
     * @param minMillseconds     最小时间
     * @param maxMillseconds     最大时间
     * @param listener
     */
    public static void showDateTimePicker(FragmentActivity activity, String title, long currentMillseconds, long minMillseconds, long maxMillseconds,
                                          OnDateSetListener listener) {
        // Index 0 selects Type.ALL, date and time together.
        showPicker(activity, title, currentMillseconds, minMillseconds, maxMillseconds, 0, listener);
    }

    /**
     * 显示年月日日期选择器
     *
     * @param currentMillseconds 当前选中时间
     * @param minMillseconds     最小时间
     * @param maxMillseconds     最大时间
     * @param listener
     */
    public static void showDatePicker(FragmentActivity activity, String title, long currentMillseconds, long minMillseconds, long maxMillseconds,
                                      OnDateSetListener listener) {
        // Index 1 selects Type.YEAR_MONTH_DAY.
        showPicker(activity, title, currentMillseconds, minMillseconds, maxMillseconds, 1, listener);
    }

    /**
     * 显示时分时间选择器
     *
     * @param activity
     * @param currentMillseconds 当前选中时间
     * @param minMillseconds     最小时间
     * @param maxMillseconds     最大时间
     * @param listener
     */
    public static void showTimePicker(FragmentActivity activity, String title, long currentMillseconds, long minMillseconds, long maxMillseconds,
                                      OnDateSetListener listener) {
        // Index 2 selects Type.HOURS_MINS.
        showPicker(activity, title, currentMillseconds, minMillseconds, maxMillseconds, 2, listener);
    }

    /**
     * 显示年月选择器
     *
     * @param activity
     * @param currentMillseconds 当前选中时间
     * @param minMillseconds     最小时间
     * @param maxMillseconds     最大时间
     * @param listener
     */
    public static void showMonthPicker(FragmentActivity activity, String title, long currentMillseconds, long minMillseconds, long maxMillseconds,
                                       OnDateSetListener listener) {
        // Index 3 selects Type.YEAR_MONTH.
        showPicker(activity, title, currentMillseconds, minMillseconds, maxMillseconds, 3, listener);
    }

    /**
     * 显示时间选择器
     *
     * @param activity
     * @param currentMillseconds 当前选中时间
     * @param minMillseconds     最小时间
     * @param maxMillseconds     最大时间
     * @param listener
     */
    private static void showPicker(FragmentActivity activity, String title, long currentMillseconds, long minMillseconds, long maxMillseconds, int typeIndex,
                                   OnDateSetListener listener) {

        // getFragmentManager is non-null while the previous dialog is attached;
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
        // activity's state is saved.
        if (timePickerDialog != null && timePickerDialog.getFragmentManager() != null) {
            timePickerDialog.dismissAllowingStateLoss();
        }
        // Labels, colours and text size are the same for every layout; only the title, type,
        // callback and times differ below.
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder()
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setThemeColor(activity.getResources().getColor(R.color.MainColor))
                .setWheelItemTextNormalColor(Color.parseColor("#666666"))
                .setWheelItemTextSelectorColor(0xff000000)
                .setWheelItemTextSize(14);

        // 设置弹出框类型
        Type[] types = {
                Type.ALL,
                Type.YEAR_MONTH_DAY,
                Type.HOURS_MINS,
                Type.YEAR_MONTH
        };

        // typeIndex must be 0 to 3, or the array lookup throws ArrayIndexOutOfBoundsException;
        // only the private callers pass it, each with a fixed value.
        builder.setTitleStringId(title)
                .setType(types[typeIndex])
                .setCallBack(listener);

        //设置当前时间 不大于0时用当前时间
        if (currentMillseconds > 0) {
            // A value of zero or less leaves the builder's own default, so 0 cannot be used to set
            // the epoch as a limit.
            builder.setCurrentMillseconds(currentMillseconds);
        }

        if (minMillseconds > 0) {
            builder.setMinMillseconds(minMillseconds);
        }

        if (maxMillseconds > 0) {
            builder.setMaxMillseconds(maxMillseconds);
        }

        timePickerDialog = builder.build();

        // Every layout is shown under the same fragment tag "all".
        timePickerDialog.show(activity.getSupportFragmentManager(), "all");

    }
}
