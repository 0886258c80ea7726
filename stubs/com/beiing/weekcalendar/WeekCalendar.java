// Stand-in for com.beiing.weekcalendar.WeekCalendar (LineChen Week_Calendar, no published artifact): a row
// of weekday headers over the seven days (Sunday first) of one week, drawn by the app's GetViewHelper.
// A horizontal swipe moves to the previous or next week (WeekChangeListener); tapping a day selects it
// (DateSelectListener).
package com.beiing.weekcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.beiing.weekcalendar.listener.DateSelectListener;
import com.beiing.weekcalendar.listener.GetViewHelper;
import com.beiing.weekcalendar.listener.WeekChangeListener;

import org.joda.time.DateTime;

public class WeekCalendar extends LinearLayout {

    private static final String[] WEEK_STRINGS = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout mWeekRow;
    private final LinearLayout mDayRow;
    private final GestureDetector mGestureDetector;
    private GetViewHelper mGetViewHelper;
    private WeekChangeListener mWeekChangeListener;
    private DateSelectListener mDateSelectListener;
    private DateTime mFirstDay = firstDayOfWeek(DateTime.now());
    private DateTime mSelectDateTime = DateTime.now();

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mWeekRow = new LinearLayout(context);
        mDayRow = new LinearLayout(context);
        addView(mWeekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mDayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) return false;
                mFirstDay = mFirstDay.plusWeeks(e2.getX() < e1.getX() ? 1 : -1);
                refresh();
                if (mWeekChangeListener != null) mWeekChangeListener.onWeekChanged(mFirstDay);
                return true;
            }
        });
    }

    private static DateTime firstDayOfWeek(DateTime day) {
        // joda's day of week runs Monday=1 .. Sunday=7; the calendar's weeks start on Sunday.
        return day.withTimeAtStartOfDay().minusDays(day.getDayOfWeek() % 7);
    }

    public void setGetViewHelper(GetViewHelper helper) {
        mGetViewHelper = helper;
        refresh();
    }

    public void setWeekChangedListener(WeekChangeListener listener) {
        mWeekChangeListener = listener;
    }

    public void setDateSelectListener(DateSelectListener listener) {
        mDateSelectListener = listener;
    }

    public DateTime getCurrentFirstDay() {
        return mFirstDay;
    }

    public void setSelectDateTime(DateTime dateTime) {
        mSelectDateTime = dateTime;
    }

    public void gotoDate(DateTime dateTime) {
        mFirstDay = firstDayOfWeek(dateTime);
        refresh();
    }

    public void refresh() {
        if (mGetViewHelper == null) return;
        for (int i = 0; i < 7; i++) {
            View old = mWeekRow.getChildAt(i);
            View week = mGetViewHelper.getWeekView(i, old, mWeekRow, WEEK_STRINGS[i]);
            placeCell(mWeekRow, i, old, week);

            final DateTime day = mFirstDay.plusDays(i);
            View oldDay = mDayRow.getChildAt(i);
            boolean selected = mSelectDateTime != null && day.toLocalDate().equals(mSelectDateTime.toLocalDate());
            View dayView = mGetViewHelper.getDayView(i, oldDay, mDayRow, day, selected);
            placeCell(mDayRow, i, oldDay, dayView);
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectDateTime = day;
                    refresh();
                    if (mDateSelectListener != null) mDateSelectListener.onDateSelect(day);
                }
            });
        }
    }

    private static void placeCell(LinearLayout row, int index, View old, View cell) {
        if (cell == old) return;
        if (old != null) row.removeViewAt(index);
        row.addView(cell, index, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /** Every touch also goes to the swipe detector; a swipe's final UP reaches the cells as a CANCEL. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector.onTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }
}
