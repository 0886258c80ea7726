// Stand-in for com.beiing.weekcalendar.listener.GetViewHelper (LineChen Week_Calendar, no published artifact):
// the app draws the day cells and the weekday header cells.
package com.beiing.weekcalendar.listener;

import android.view.View;
import android.view.ViewGroup;

import org.joda.time.DateTime;

public interface GetViewHelper {

    View getDayView(int position, View convertView, ViewGroup parent, DateTime dateTime, boolean isSelectDay);

    View getWeekView(int position, View convertView, ViewGroup parent, String weekString);
}
