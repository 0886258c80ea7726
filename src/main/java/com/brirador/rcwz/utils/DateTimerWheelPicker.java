/*
 * Shows a wheel-style date and time picker dialog from the pickerview library, with fixed Chinese
 * labels and colors. The three public methods differ only in the mode index they pass to
 * showPicker, which maps it to a picker Type and builds the dialog. A single static field holds
 * the current dialog, so opening a new picker first dismisses the previous one.
 */
package com.brirador.rcwz.utils;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.brirador.rcwz.R;

public class DateTimerWheelPicker {
	/**
	 * Holds the most recently built dialog. It stays referenced after the dialog closes, until the
	 * next showPicker call replaces it.
	 */
	private static TimePickerDialog timePickerDialog;
	
	public static void showDateTimePicker(FragmentActivity activity, String title, long currentMillseconds
			, long minMillseconds, long maxMillseconds, OnDateSetListener callBack) {

		showPicker(activity, title, currentMillseconds, minMillseconds, maxMillseconds, 0, callBack);
	}
	
	public static void showDatePicker(FragmentActivity activity, String title, long currentMillseconds
			, long minMillseconds, long maxMillseconds, OnDateSetListener callBack) {
		
		showPicker(activity, title, currentMillseconds, minMillseconds, maxMillseconds, 1, callBack);
	}
	
	
	public static void showTimePicker(FragmentActivity activity, String title, long currentMillseconds
			, long minMillseconds, long maxMillseconds, OnDateSetListener callBack) {
		
		showPicker(activity, title, currentMillseconds, minMillseconds, maxMillseconds, 2, callBack);
	}
	
	/**
	 * @param type 0 年月日时分 1 年月日 2 时分
	 */
	private static void showPicker(FragmentActivity activity, String title, long currentMillseconds
			, long minMillseconds, long maxMillseconds, int type, OnDateSetListener callBack) {
		// Dismisses a still-attached earlier picker so two dialogs never stack.
		if (timePickerDialog != null) {
			if (timePickerDialog.isAdded()) {
				timePickerDialog.dismiss();
			}
			timePickerDialog = null;
		}

		TimePickerDialog.Builder builder = new TimePickerDialog.Builder()
				.setCancelStringId("取消")
				.setSureStringId("提交")
				.setYearText("年")
				.setMonthText("月")
				.setDayText("日")
				.setHourText("时")
				.setMinuteText("分")
				.setCyclic(false)
				.setToolBarTextColor(activity.getResources().getColor(R.color.wz_main_color))
				.setThemeColor(activity.getResources().getColor(R.color.wz_color_gray_E3))
				.setWheelItemTextNormalColor(Color.parseColor("#999999"))
				.setWheelItemTextSelectorColor(Color.BLACK)
				.setWheelItemTextSize(16);

		// The order must match the type parameter: 0 is ALL, 1 is YEAR_MONTH_DAY, 2 is HOURS_MINS.
		Type[] types = new Type[]{Type.ALL, Type.YEAR_MONTH_DAY, Type.HOURS_MINS};
		builder.setTitleStringId("请选择" + title)
				.setType(types[type])
				.setCallBack(callBack);

		// Values of 0 or less leave the library default in place, so the epoch itself cannot be
		// used as a bound or start value.
		if (currentMillseconds > 0) {
			builder.setCurrentMillseconds(currentMillseconds);
		}

		if (minMillseconds > 0) {
			builder.setMinMillseconds(minMillseconds);
		}

		if (maxMillseconds > 0) {
			builder.setMaxMillseconds(maxMillseconds);
		}

		timePickerDialog = builder.build();

		// showNow commits the fragment transaction immediately, so isAdded on the next call
		// reflects this dialog.
		timePickerDialog.showNow(activity.getSupportFragmentManager(), "all");
	}
}
