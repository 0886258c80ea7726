// Stand-in for com.beiing.weekcalendar.listener.WeekChangeListener (Week_Calendar, no published artifact).
package com.beiing.weekcalendar.listener;

import org.joda.time.DateTime;

public interface WeekChangeListener {

    void onWeekChanged(DateTime firstDayOfWeek);
}
