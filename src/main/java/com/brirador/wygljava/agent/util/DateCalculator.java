/*
 * Splits the span from a start date to a later end date into whole months plus leftover days, and
 * turns the leftover days into fractions of the lengths of the months they fall in so that a
 * monthly price can be scaled. The constructor does all the work with Calendar values and stores
 * the result in fields, which calcDays and calcPrice then read. If the end is not after the start,
 * every field stays zero and the result is 0.
 */
package com.brirador.wygljava.agent.util;

import com.lidroid.xutils.util.LogUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 按整月及剩余天数计算价格
 */
public class DateCalculator {

    /**
     * 开始日期 结束日期相差整月
     */
    private int monthCount;
    /**
     * 月剩余天数
     */
    private int restDay1;
    /**
     * Days of the leftover that fall in the end's month when the leftover crosses a month
     * boundary; otherwise 0.
     */
    private int restDay2;
    /**
     * 每月最大天数
     */
    private double maxDay1;
    /**
     * Divisor for restDay2; 0 marks that there is no second part, which calcDays checks before
     * dividing.
     */
    private double maxDay2;

    @Override
    public String toString() {
        return "CalcDate{" +
                "monthCount=" + monthCount +
                ", restDay1=" + restDay1 +
                ", restDay2=" + restDay2 +
                ", maxDay1=" + maxDay1 +
                ", maxDay2=" + maxDay2 +
                '}';
    }

    /**
     * 结束日期在开始日期之后时，计算相差的整月数和剩余天数
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public DateCalculator(Date startDate, Date endDate) {

        // Only milliseconds are cleared, so every comparison below also weighs hours, minutes and
        // seconds.
        Calendar startday = covert(startDate);
        LogUtils.d("开始日期 " + format(startday));

        Calendar endday = covert(endDate);
        LogUtils.d("结束日期 " + format(endday));

        if (endday.compareTo(startday) > 0) {
            Calendar maxEndTime = covert(startDate);

            LogUtils.d("最大结束时间 " + format(maxEndTime));

            // Stops at the first monthly anniversary at or after the end, which is one step past
            // the whole months when the end falls short of it. Example: 15 Jan to 20 Mar at equal
            // times stops at 15 Apr with monthCount 3.
            while (endday.compareTo(maxEndTime) > 0) {
                //整月
                monthCount++;
                maxEndTime.add(Calendar.MONTH, 1);

                LogUtils.d("整月数 " + monthCount + " 最大结束日期： " + format(maxEndTime));
            }

            // Backs up to the last day of the final stepped period; the three branches below
            // compare that day with the end.
            maxEndTime.add(Calendar.DAY_OF_MONTH, -1);
            LogUtils.d("整月数 " + monthCount + " 最大结束日期： " + format(maxEndTime));

            // The end falls inside the last period, so that period is dropped and the prior
            // anniversary restored, adding the day back first. For 15 Jan to 20 Mar this gives
            // monthCount 2 and 15 Mar.
            if (maxEndTime.compareTo(endday) > 0) {
                //不是整月
                monthCount--;
                maxEndTime.add(Calendar.DAY_OF_MONTH, 1);
                maxEndTime.add(Calendar.MONTH, -1);

                LogUtils.d("整月数 " + monthCount + " 最大结束日期： " + format(maxEndTime));
                // The leftover lies in one month and is counted inclusively: 20 - 15 + 1 = 6 days
                // of March's 31.
                if (maxEndTime.get(Calendar.MONTH) == endday.get(Calendar.MONTH)) {
                    restDay1 = endday.get(Calendar.DAY_OF_MONTH) - maxEndTime.get(Calendar.DAY_OF_MONTH) + 1;
                    maxDay1 = numberOfDays(endday.get(Calendar.YEAR), (endday.get(Calendar.MONTH)+1));
                } else {
                    //在前一个月份的最大日期
                    Calendar monthEnd = Calendar.getInstance();
                    // The leftover crosses into the end's month. For 25 Jan to 10 Mar in a common
                    // year this gives monthCount 1, restDay1 28 - 25 + 1 = 4 of 28, and restDay2
                    // 10 of 31.
                    monthEnd.set(maxEndTime.get(Calendar.YEAR), maxEndTime.get(Calendar.MONTH), 1);      //当前月的1号
                    int lastDay = monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH);
                    monthEnd.set(Calendar.DAY_OF_MONTH, lastDay);
                    monthEnd.set(Calendar.MILLISECOND, 0);
                    System.out.println("前一个月份最大日期： " + format(monthEnd));

                    restDay1 = monthEnd.get(Calendar.DAY_OF_MONTH) - maxEndTime.get(Calendar.DAY_OF_MONTH) + 1;
                    maxDay1 = lastDay;
                    restDay2 = endday.get(Calendar.DAY_OF_MONTH);
                    maxDay2 = numberOfDays(endday.get(Calendar.YEAR), (endday.get(Calendar.MONTH)+1));
                }
            } else if (maxEndTime.compareTo(endday) == 0) {
                // The end is the day before an anniversary, e.g. 15 Jan to 14 Feb at equal times;
                // restDay1 stays 0, so the result is the whole months.
                LogUtils.d("刚好是整月 " + monthCount);
                maxDay1 = numberOfDays(endday.get(Calendar.YEAR), (endday.get(Calendar.MONTH)+1));
            } else if (maxEndTime.compareTo(endday) < 0) {
                // Reached when the loop stopped exactly on the end, e.g. 15 Jan to 15 Feb at equal
                // times: 15 - 14 = 1 extra day after monthCount 1.
                restDay1 = endday.get(Calendar.DAY_OF_MONTH) - maxEndTime.get(Calendar.DAY_OF_MONTH);
                maxDay1 = numberOfDays(endday.get(Calendar.YEAR), (endday.get(Calendar.MONTH)+1));
            }

            LogUtils.d("月份: " + monthCount + " 第一个月剩余天数： " + restDay1 + " 第二个月剩余天数： " + restDay2);

        }
    }

    /**
     * 计算价格
     *
     * @param monthPrice
     * @return
     */
    public double calcPrice(double monthPrice) {
        // Unrounded double; for 2 + 6/31 months at 310 this gives 680.0.
        return calcDays() * monthPrice;
    }

    /**
     * 剩余天数换算成月
     *
     * @return
     */
    public double calcDays() {

        // Skips any part whose length is 0, since 0 over 0.0 would give NaN; with both lengths
        // zero the plain monthCount is returned.
        if (maxDay1 == 0) {
            return maxDay2 == 0 ? monthCount : monthCount + restDay2 / maxDay2;
        }
        if (maxDay2 == 0) {
            return monthCount + restDay1 / maxDay1;
        }
        return monthCount + restDay1 / maxDay1 + restDay2 / maxDay2;
    }

    /**
     * 转换成Calendar类对象
     *
     * @param date
     * @return
     */
    private Calendar covert(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * 取得给定日期月份的天数
     *
     * @param year
     * @param month
     * @return
     */
    private static int numberOfDays(int year, int month) {
        // Calendar的月份值是从0开始的，所以要加1回来。
        int[] days = {0,       // month 0
                31,      // January
                28,      // February
                31,      // March
                30,      // April
                31,      // May
                30,      // June
                31,      // July
                31,      // August
                30,      // September
                31,      // October
                30,      // November
                31};     // December

        // Expects 1 to 12, because callers add 1 to Calendar.MONTH; slot 0 lets the month index
        // the table directly.
        if (month != 2) {
            return days[month];
        }

        // 由于是闰年的关系，多一天
        if (((year % 400) == 0) || ((year % 4) == 0) && ((year % 100) != 0)) {
            return days[2] + 1;
        } else {
            return days[2];
        }
    }

    private static String format(Calendar calendar) {
        // Prints the zero-based Calendar.MONTH unchanged, so March shows as 2.
        return (calendar.get(Calendar.YEAR)) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

}
