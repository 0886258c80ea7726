/*
 * Converts between server dates of the form "/Date(millis...)/", plain millisecond numbers,
 * several text date formats and Date objects. Parsing tries the server form first, then a bare
 * number, then each listed format in turn. Formatting turns a Date into text with a pattern using
 * Locale.CHINA and the default time zone. Other helpers give day, week, month and year boundaries
 * relative to now, month arithmetic, prorated fees and elapsed-time texts.
 */
package com.brirador.wygljava.agent.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期工具：服务器日期为 "/Date(毫秒+0800)/"，本地显示为 yyyy-MM-dd 等格式
 */
public class DataUtils {

    public static final String FORMAT_SHORT = "yyyy-MM-dd";
    public static final String FORMAT_NORMAL = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";

    /**
     * Matches anywhere in the text and captures only the signed millisecond number. So
     * "/Date(1577934000000+0800)/" yields 1577934000000, and the offset suffix is ignored.
     */
    private static final Pattern JSON_DATE = Pattern.compile("Date\\((-?\\d+)");
    /**
     * Only a whole string of 10 to 13 digits counts as milliseconds. A 14-digit "yyyyMMddHHmmss"
     * value therefore falls through to the format list.
     */
    private static final Pattern MILLIS = Pattern.compile("-?\\d{10,13}");
    /**
     * The longer formats come first. DateFormat.parse does not need to consume the whole text, so
     * "2020-01-02 10:30:45" tried against yyyy-MM-dd alone would lose its time.
     */
    private static final String[] PARSE_FORMATS = {"yyyy-MM-dd HH:mm:ss.SSS", FORMAT_LONG, FORMAT_NORMAL, FORMAT_SHORT,
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyy-MM"};

    /********************************** 解析 **********************************/

    /** 空日期：公元1年（getYear() < 0），调用方据此显示为空 */
    private static final long EMPTY_TIME = -62135596800000L;

    /**
     * 解析 "/Date(毫秒)/"、毫秒数或常见日期格式；空文本返回空日期，无法解析时返回null
     */
    public static Date getDate(String date) {
        // Empty text gives the empty-date constant rather than null; null comes only from
        // unparseable text.
        return TextUtils.isEmpty(date) ? new Date(EMPTY_TIME) : parse(date);
    }

    public static Date getDate(String date, String format) {
        return TextUtils.isEmpty(date) ? new Date(EMPTY_TIME) : parse(date, format);
    }

    private static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        Matcher m = JSON_DATE.matcher(date);
        // A server date wins over any other reading of the same text.
        if (m.find()) {
            return new Date(Long.parseLong(m.group(1)));
        }
        if (MILLIS.matcher(date).matches()) {
            return new Date(Long.parseLong(date));
        }
        // The first format that parses wins. "2020-01-02 10:30" fails the two formats with seconds
        // and is taken by yyyy-MM-dd HH:mm.
        for (String format : PARSE_FORMATS) {
            Date d = parseWith(date, format);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    private static Date parse(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        // Text in server form ignores the given format and goes through the general parser.
        if (JSON_DATE.matcher(date).find()) {
            return parse(date);
        }
        return parseWith(date, format);
    }

    /** 仅按 format 严格解析，失败返回null */
    private static Date parseWith(String date, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            // Strict mode rejects out-of-range fields. For example, month 13 fails instead of
            // rolling into the next year.
            sdf.setLenient(false);
            return sdf.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "/Date(毫秒)/" 中的毫秒数，或日期文本对应的毫秒数
     */
    public static String getTimestamp(String date) {
        // Any parse failure, including empty text, gives an empty string.
        Date d = parse(date);
        return d == null ? "" : String.valueOf(d.getTime());
    }

    /********************************** 格式化 **********************************/

    public static String getDateStrFormat(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 按 fromFormat 解析后以 toFormat 输出；无法解析时原样返回
     */
    public static String getDateStrFormat(String date, String fromFormat, String toFormat) {
        // When the given format fails, the general parser is tried next. Text that still fails
        // comes back unchanged, and null becomes "".
        Date d = parse(date, fromFormat);
        if (d == null) {
            d = parse(date);
        }
        return d == null ? (date == null ? "" : date) : getDateStrFormat(d, toFormat);
    }

    public static String getDateTimeFormatCustom(String date, String format) {
        // Unlike getDate, empty or unparseable text gives "" here, not the empty date.
        Date d = parse(date);
        return d == null ? "" : getDateStrFormat(d, format);
    }

    public static String getDateTimeFormatShort(String date) {
        return getDateTimeFormatCustom(date, FORMAT_SHORT);
    }

    public static String getDateTimeFormatNormal(String date) {
        return getDateTimeFormatCustom(date, FORMAT_NORMAL);
    }

    public static String getDateTimeFormatLong(String date) {
        return getDateTimeFormatCustom(date, FORMAT_LONG);
    }

    public static String getDateNormalFormat(String date) {
        return getDateTimeFormatCustom(date, "yyyy.MM.dd");
    }

    public static String getDateNormalFormatShort(String date) {
        return getDateTimeFormatShort(date);
    }

    /**
     * "yyyy-MM-dd HH:mm" 等日期文本转为服务器日期 "/Date(毫秒+0800)/"
     */
    public static String getDateTimeStr(String date) {
        Date d = parse(date);
        // For example "2020-01-02 08:00" becomes "/Date(" + its epoch milliseconds in the default
        // zone + "+0800)/".
        return d == null ? "" : getFormatTimestamp(d.getTime());
    }

    /**
     * 服务器日期 "/Date(毫秒+0800)/" 转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDateTimeStr2(String date) {
        return getDateTimeFormatLong(date);
    }

    public static String getFormatTimestamp(long time) {
        // The "+0800" suffix is fixed text, whatever the device's time zone.
        return "/Date(" + time + "+0800)/";
    }

    /**
     * 多个以逗号分隔的日期，按月份连续段输出，如 "(2020.01-2020.03)"
     */
    public static String getSeriesFormatDate(String dates) {
        if (TextUtils.isEmpty(dates)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String first = null, last = null;
        int lastMonth = Integer.MIN_VALUE;
        // The input is not sorted. A run is broken whenever a month is neither the same as the
        // previous one nor the month after it, and unparseable items are skipped.
        // "2020-01-05,2020-02-10,2020-03-01,2020-05-01" gives "(2020.01-2020.03,2020.05)".
        for (String s : dates.split(",")) {
            Date d = parse(s);
            if (d == null) {
                continue;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // Months are numbered as year*12 + month, so December 2020 and January 2021 count as
            // consecutive.
            int month = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH);
            String text = getDateStrFormat(d, "yyyy.MM");
            // A repeated month continues the current run instead of starting a new one.
            if (first != null && month != lastMonth + 1 && month != lastMonth) {
                appendSeries(sb, first, last);
                first = null;
            }
            if (first == null) {
                first = text;
            }
            last = text;
            lastMonth = month;
        }
        if (first != null) {
            appendSeries(sb, first, last);
        }
        // Without any parseable date the result is "", with no brackets.
        return sb.length() == 0 ? "" : "(" + sb + ")";
    }

    private static void appendSeries(StringBuilder sb, String first, String last) {
        if (sb.length() > 0) {
            sb.append(",");
        }
        // A run of one month prints as that month alone, without a range.
        sb.append(first.equals(last) ? first : first + "-" + last);
    }

    /********************************** 当前时间 **********************************/

    public static String getNowToFormatShort() {
        return getDateStrFormat(new Date(), FORMAT_SHORT);
    }

    public static String getNowToFormatNormal() {
        return getDateStrFormat(new Date(), FORMAT_NORMAL);
    }

    public static String getNowToFormatLong() {
        return getDateStrFormat(new Date(), FORMAT_LONG);
    }

    public static String getNowToFormatMilliseconds() {
        return getFormatTimestamp(System.currentTimeMillis());
    }

    public static String getNowToFormatSlash() {
        return getDateStrFormat(new Date(), "yyyy/MM/dd");
    }

    public static String getNowToFormatChinese() {
        return getDateStrFormat(new Date(), "yyyy年MM月dd日 HH:mm");
    }

    public static String getNowToFormatChargeV8() {
        return getDateStrFormat(new Date(), "yyyyMMddHHmmss");
    }

    /**
     * 今天起第 days 天的 hour 点，服务器日期格式
     */
    public static String getDateTimeInMillisBeforeOrAfterToday(int days, int hour) {
        // The result is today's midnight moved by days, then by hour hours. days -1 with hour 8
        // gives yesterday 08:00 in server form.
        Calendar cal = dayStart(new Date());
        cal.add(Calendar.DAY_OF_MONTH, days);
        cal.add(Calendar.HOUR_OF_DAY, hour);
        return getFormatTimestamp(cal.getTimeInMillis());
    }

    /********************************** 计算 **********************************/

    public static boolean isSameDate(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        // The two dates are compared as yyyy-MM-dd text, so the time of day is ignored.
        return getDateStrFormat(date1, FORMAT_SHORT).equals(getDateStrFormat(date2, FORMAT_SHORT));
    }

    public static boolean isLastDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The date is compared with that month's real length, so 29 February in a leap year counts
        // as a last day.
        return cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    public static Date getDateAfter(Date date, int days) {
        return addDays(date, days);
    }

    public static Date getDateBefore(Date date, int days) {
        return addDays(date, -days);
    }

    /** 按 DatePicker 所选年、月（0起）、日设置 date；先设为1日，免得 setMonth 因当月无此日而进位 */
    public static void setYearMonthDay(Date date, int year, int month, int day) {
        date.setDate(1);
        date.setYear(year - 1900);
        date.setMonth(month);
        date.setDate(day);
    }

    /**
     * 日期文本加 months 个月，月末日期仍取月末
     */
    public static String addMonth(String date, String format, int months) {
        Date d = parse(date, format);
        if (d == null) {
            return date;
        }
        // The last-day check is made before adding months, because Calendar.add only clamps the
        // day. 2020-02-29 plus 1 gives 2020-03-29, which is then moved to 31. 2020-01-31 plus 1 is
        // clamped to 2020-02-29.
        boolean lastDay = isLastDayOfMonth(d);
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.MONTH, months);
        if (lastDay) {
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return getDateStrFormat(cal.getTime(), format);
    }

    /**
     * 起止日期（含止日）之间的整月数
     */
    public static int diffOfMonth(String startDate, String endDate) {
        // Both dates go through the general parser; an unparseable one gives 0.
        Date start = parse(startDate), end = parse(endDate);
        if (start == null || end == null) {
            return 0;
        }
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        // One day is added to the end date so that the end day itself counts. Start 2020-01-15
        // with end 2020-03-14 gives 2 whole months.
        e.setTime(addDays(end, 1));
        int months = (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12 + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
        // A month counts only once the day of the month is reached again. With end 2020-03-13 the
        // day-after is 14, which is below 15, so the result drops to 1.
        if (e.get(Calendar.DAY_OF_MONTH) < s.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return Math.max(months, 0);
    }

    /**
     * 起止日期（含止日）的费用：整月按月单价，余下天数按当月天数折算
     */
    public static BigDecimal getMoney(String startDate, String endDate, double monthPrice) {
        int months = diffOfMonth(startDate, endDate);
        Date start = parse(startDate), end = parse(endDate);
        BigDecimal price = BigDecimal.valueOf(monthPrice);
        BigDecimal money = price.multiply(BigDecimal.valueOf(months));
        if (start == null || end == null) {
            return money;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        cal.add(Calendar.MONTH, months);
        // The days left run from start plus the whole months up to the day after the end, measured
        // from midnight to midnight. For start 2020-01-15, end 2020-03-20 and price 300: 2 months
        // give 600, the remainder runs from 03-15 to 03-21, which is 6 days, and 300*6/31 =
        // 58.064516, for a total of 658.064516.
        long days = (dayStart(addDays(end, 1)).getTimeInMillis() - dayStart(cal.getTime()).getTimeInMillis()) / (24L * 3600 * 1000);
        if (days > 0) {
            int monthDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The day rate divides by the length of the month where the leftover starts, rounded
            // half-up to 6 decimals.
            money = money.add(price.multiply(BigDecimal.valueOf(days)).divide(BigDecimal.valueOf(monthDays), 6, BigDecimal.ROUND_HALF_UP));
        }
        return money;
    }

    /**
     * 上班时间与打卡时间（HH:mm）之差；late 为迟到（打卡晚于上班），否则为早退
     */
    public static String getTimeDiff(String workTime, String checkTime, boolean late, boolean bracket) {
        Date work = parse(workTime, "HH:mm"), check = parse(checkTime, "HH:mm");
        if (work == null || check == null) {
            return "";
        }
        // Both times are parsed as HH:mm on the same base day. Work 09:00 with check-in 09:25 and
        // late=true gives 25 minutes, while an early check-in is clamped to "0分钟".
        long minutes = (late ? check.getTime() - work.getTime() : work.getTime() - check.getTime()) / 60000;
        String text = formatMinutes(Math.max(minutes, 0));
        return bracket ? "(" + text + ")" : text;
    }

    /**
     * 两个日期之间的用时，如 "1小时5分钟"
     */
    public static String getTimeDifference(String startDate, String endDate) {
        Date start = parse(startDate), end = parse(endDate);
        if (start == null || end == null) {
            return "";
        }
        return formatMinutes(Math.max((end.getTime() - start.getTime()) / 60000, 0));
    }

    private static String formatMinutes(long minutes) {
        // 1505 minutes gives 1 day, 1 hour and 5 minutes. Days and hours are left out when they
        // are zero, but minutes are always shown.
        long days = minutes / (24 * 60), hours = minutes % (24 * 60) / 60, min = minutes % 60;
        return (days > 0 ? days + "天" : "") + (hours > 0 ? hours + "小时" : "") + min + "分钟";
    }

    public static String getWeekDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers Sunday as 1, so index 0 holds Sunday's character.
        return new String[]{"日", "一", "二", "三", "四", "五", "六"}[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /********************************** 时间段起止 **********************************/

    private static Calendar dayStart(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private static Date monthsFromNow(int months, boolean yearStart) {
        Calendar cal = dayStart(new Date());
        // The day is set to 1 before any months are added. Adding a month to the 31st would
        // otherwise clamp the day instead of landing on a month start.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        if (yearStart) {
            // For year boundaries the month is moved to January first, so the months value counts
            // from the start of this year.
            cal.set(Calendar.MONTH, 0);
        }
        cal.add(Calendar.MONTH, months);
        return cal.getTime();
    }

    //今天0点
    public static Date getTimesmorning() {
        return dayStart(new Date()).getTime();
    }

    //明天0点
    public static Date getTimesnight() {
        return addDays(getTimesmorning(), 1);
    }

    public static Date getYesterdaymorning() {
        return addDays(getTimesmorning(), -1);
    }

    //本周一0点
    public static Date getTimesWeekmorning() {
        Calendar cal = dayStart(new Date());
        // The offset is the number of days since Monday: a Monday (2) gives 0, a Sunday (1) gives
        // 6, so each week starts on Monday.
        int offset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -offset);
        return cal.getTime();
    }

    //下周一0点
    public static Date getTimesWeeknight() {
        return addDays(getTimesWeekmorning(), 7);
    }

    public static Date getTimesLastWeekmorning() {
        return addDays(getTimesWeekmorning(), -7);
    }

    public static Date getTimesMonthmorning() {
        return monthsFromNow(0, false);
    }

    public static Date getTimesMonthnight() {
        return monthsFromNow(1, false);
    }

    public static Date getLastMonthStartMorning() {
        return monthsFromNow(-1, false);
    }

    public static Date getThreeMonthStartMorning() {
        // Going two months back gives a range of three months that includes the current one.
        return monthsFromNow(-2, false);
    }

    public static Date getSixMonthStartMorning() {
        // Going five months back gives a range of six months that includes the current one.
        return monthsFromNow(-5, false);
    }

    public static Date getCurrentYearStartTime() {
        return monthsFromNow(0, true);
    }

    public static Date getCurrentYearEndTime() {
        return monthsFromNow(12, true);
    }

    public static Date getLastYearStartTime() {
        return monthsFromNow(-12, true);
    }

    public static Date getNextYearStartTime() {
        return monthsFromNow(12, true);
    }

    public static Date getNextYearEndTime() {
        return monthsFromNow(24, true);
    }
}
