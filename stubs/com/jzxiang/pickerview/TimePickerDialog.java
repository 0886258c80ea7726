// Stand-in for com.jzxiang.pickerview.TimePickerDialog 1.0.1 (not served): a dialog fragment with Android's
// own date and/or time pickers for the chosen Type, limited to the min/max given, that hands the chosen
// time (in millis, seconds cleared) to the OnDateSetListener when the sure button is pressed. The wheel
// colours, sizes and unit texts of the library's wheels have no counterpart in the platform pickers.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

@SuppressWarnings("deprecation") // getCurrentHour/Minute work down to the app's minSdk 19
public class TimePickerDialog extends DialogFragment {

    private Type mType = Type.ALL;
    private String mTitle = "";
    private String mCancel = "取消";
    private String mSure = "确定";
    private int mThemeColor;
    private long mMin;
    private long mMax;
    private long mCurrent = System.currentTimeMillis();
    private OnDateSetListener mCallBack;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(mCurrent);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);

        // With Type.YEAR_MONTH the library shows only year and month wheels. This stub gives it
        // the full DatePicker, day included, so the day picked there also ends up in the result.
        final DatePicker datePicker = mType == Type.HOURS_MINS ? null : new DatePicker(getActivity());
        if (datePicker != null) {
            if (mMin > 0) datePicker.setMinDate(mMin);
            if (mMax > 0) datePicker.setMaxDate(mMax);
            datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
            content.addView(datePicker);
        }
        final TimePicker timePicker = mType == Type.ALL || mType == Type.HOURS_MINS ? new TimePicker(getActivity()) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(current.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(current.get(Calendar.MINUTE));
            content.addView(timePicker);
        }

        final Calendar chosen = (Calendar) current.clone();
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(content)
                .setNegativeButton(mCancel, null)
                .setPositiveButton(mSure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (datePicker != null) {
                            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker != null) {
                            chosen.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            chosen.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        chosen.set(Calendar.SECOND, 0);
                        chosen.set(Calendar.MILLISECOND, 0);
                        long millis = chosen.getTimeInMillis();
                        if (mMin > 0 && millis < mMin) millis = mMin;
                        if (mMax > 0 && millis > mMax) millis = mMax;
                        if (mCallBack != null) mCallBack.onDateSet(TimePickerDialog.this, millis);
                    }
                })
                .create();
        // The library paints its toolbar in the theme colour. This stub has no toolbar and only
        // tints the sure button's text.
        if (mThemeColor != 0) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mThemeColor);
                }
            });
        }
        return dialog;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.mType = type;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.mTitle = title;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            dialog.mCancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            dialog.mSure = sure;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.mThemeColor = color;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.mMin = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.mMax = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.mCurrent = millseconds;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.mCallBack = listener;
            return this;
        }

        public Builder setYearText(String text) {
            return this;
        }

        public Builder setMonthText(String text) {
            return this;
        }

        public Builder setDayText(String text) {
            return this;
        }

        public Builder setHourText(String text) {
            return this;
        }

        public Builder setMinuteText(String text) {
            return this;
        }

        /**
         * In the library this makes the wheels wrap around past their last value. The platform
         * pickers here do not take the setting, and it is ignored.
         */
        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        /**
         * The library colours its toolbar's title, cancel and sure texts with this. It is ignored
         * here.
         */
        public Builder setToolBarTextColor(int color) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
