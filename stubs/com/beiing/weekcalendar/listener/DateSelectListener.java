// Stand-in for com.beiing.weekcalendar.listener.DateSelectListener (Week_Calendar, no published artifact).
package com.beiing.weekcalendar.listener;

import org.joda.time.DateTime;

public interface DateSelectListener {

    void onDateSelect(DateTime dateTime);
}
