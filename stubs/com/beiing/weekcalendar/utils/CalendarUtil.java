// Stand-in for com.beiing.weekcalendar.utils.CalendarUtil (Week_Calendar, no published artifact).
package com.beiing.weekcalendar.utils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class CalendarUtil {

    public static boolean isToday(DateTime dateTime) {
        return dateTime.toLocalDate().equals(LocalDate.now());
    }
}
