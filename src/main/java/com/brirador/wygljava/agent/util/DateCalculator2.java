/*
 * Does the same whole-month-plus-leftover split as DateCalculator, but on Joda-Time LocalDate
 * values, which drop the time of day, and counts the end date inclusively. The constructor fills
 * the fields. calcDays rounds each leftover fraction to two places half-even before adding, and
 * calcPrice scales that sum by the monthly price and returns a two-decimal string.
 */
package com.brirador.wygljava.agent.util;

import java.math.BigDecimal;
import java.util.Date;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;

/**
 * 价格计算类(区间按整月)
 */
public class DateCalculator2 {

    /**
     * 开始日期 结束日期相差整月
     */
    private int monthCount;
    /**
     * 剩余天数
     */
    private int restDay1;
    /**
     * Days of the leftover in the end's month, set together with maxDay2 only when the leftover
     * crosses a month boundary.
     */
    private int restDay2;
    /**
     * 每月最大天数
     */
    private double maxDay1;
    private double maxDay2;

    public int getRestDay1() {
        return restDay1;
    }

    public int getRestDay2() {
        return restDay2;
    }

    @Override
    public String toString() {
        return "CalcDate1{" +
                "monthCount=" + monthCount +
                ", restDay1=" + restDay1 +
                ", restDay2=" + restDay2 +
                ", maxDay1=" + maxDay1 +
                ", maxDay2=" + maxDay2 +
                '}';
    }


    /**
     * 构造函数
     * 结束日期在开始日期之后时，计算相差的整月数和剩余天数
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public DateCalculator2(Date startDate, Date endDate) {

        LocalDate startDay = new LocalDate(startDate);
        LocalDate endDay = new LocalDate(endDate);
        if (endDay.compareTo(startDay) > 0) {
            //组件的属性
            int syear = startDay.getYear();
            int smonth = startDay.getMonthOfYear();

            int eyear = endDay.getYear();
            int emonth = endDay.getMonthOfYear();
            int eday = endDay.getDayOfMonth();

            // Same month: an inclusive day count, e.g. 5 to 20 March is 16 of 31.
            if (syear == eyear && smonth == emonth) {
                // 开始日期和结束日期都在同一个月
                restDay1 = Days.daysBetween(startDay, endDay).getDays() + 1;
                maxDay1 = endDay.dayOfMonth().getMaximumValue();
            } else {
                // Joda counts the whole months that fit, so 15 Jan to 14 Feb gives 0 and 25 Jan to
                // 10 Mar gives 1.
                monthCount = Months.monthsBetween(startDay, endDay).getMonths();
                LocalDate plusMonths = startDay.plusMonths(monthCount);

                LocalDate plusMonths1 = plusMonths.plusMonths(1);
                // An end one day before the next anniversary closes one more whole month; restDay1
                // then works out to -1 + 1 = 0, and maxDay1 serves only as a nonzero divisor.
                if (plusMonths1.minusDays(1).compareTo(endDay) == 0) {
                    //是整月算1个月
                    monthCount += 1;
                    restDay1 = Days.daysBetween(plusMonths1, endDay).getDays() + 1;
                    maxDay1 = plusMonths.dayOfMonth().getMaximumValue();
                } else {
                    // When the next anniversary's day is not after the end's day, the leftover
                    // fits in one month: 15 Jan to 20 Mar gives monthCount 2 and 6 days of March's
                    // 31.
                    if (plusMonths1.getDayOfMonth() <= eday) {
                        //下个月不越线
                        restDay1 = Days.daysBetween(plusMonths, endDay).getDays() + 1;
                        maxDay1 = plusMonths.dayOfMonth().getMaximumValue();
                    } else {
                        //下个月越线
                        restDay1 = plusMonths.dayOfMonth().getMaximumValue() - plusMonths.getDayOfMonth() + 1;
                        maxDay1 = plusMonths.dayOfMonth().getMaximumValue();

                        restDay2 = eday;
                        maxDay2 = endDay.dayOfMonth().getMaximumValue();
                    }
                }
            }
        }
    }


    /**
     * 计算价格
     *
     * @param monthPrice
     * @return
     */
    public String calcPrice(double monthPrice) {
        // For 1.46 months at 1000.0, the product is rounded half-even to "1460.00".
        return calcDays()
                .multiply(BigDecimal.valueOf(monthPrice))
                .setScale(2, BigDecimal.ROUND_HALF_EVEN).toString();
    }

    /**
     * 剩余天数换算成月
     *
     * @return
     */
    public BigDecimal calcDays() {
        // Both lengths are zero only when the end was not after the start.
        if (maxDay1 == 0 && maxDay2 == 0) {
            return BigDecimal.valueOf(0);
        }
        if (maxDay1 == 0) {
            return BigDecimal.valueOf(monthCount).add(
                    BigDecimal.valueOf(restDay2).divide(BigDecimal.valueOf(maxDay2), 2, BigDecimal.ROUND_HALF_EVEN));
        }
        if (maxDay2 == 0) {
            return BigDecimal.valueOf(monthCount).add(
                    BigDecimal.valueOf(restDay1).divide(BigDecimal.valueOf(maxDay1), 2, BigDecimal.ROUND_HALF_EVEN));
        }

        // Each fraction is rounded before summing: 4/28 becomes 0.14 and 10/31 becomes 0.32, so
        // monthCount 1 yields 1.46.
        BigDecimal restMonth1 = BigDecimal.valueOf(restDay1).divide(BigDecimal.valueOf(maxDay1), 2, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal restMonth2 = BigDecimal.valueOf(restDay2).divide(BigDecimal.valueOf(maxDay2), 2, BigDecimal.ROUND_HALF_EVEN);

        return BigDecimal.valueOf(monthCount).add(restMonth1).add(restMonth2);
    }

}
