/*
 * Callbacks marking when a calendar scroll starts, with a direction, and when it ends.
 */
package com.brirador.wygljava.views.basic_views.calendarAbout;

/**
 * 日历滑动的开始与结束
 */
public interface MyScrollInterface {
    void scrollStart(int direction);

    void scrollEnd();
}
