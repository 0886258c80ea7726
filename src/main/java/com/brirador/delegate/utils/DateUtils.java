/*
 * Parses server date strings into Date objects and formats them back, accepting either
 * pattern-formatted text or the "Date(millis)" form. Each call builds its own SimpleDateFormat
 * with Locale.CHINA. Unparseable input makes getDate return null. The string methods then return
 * either an empty string or the original text, depending on the method.
 */
package com.brirador.delegate.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期转换：服务器日期为 "yyyy-MM-dd HH:mm:ss" 或 "/Date(毫秒+0800)/"
 */
public class DateUtils {
    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
    /**
     * Captures the signed millisecond count after "Date(". An offset such as "+0800" that follows
     * it is not read.
     */
    private static final Pattern JSON_DATE = Pattern.compile("Date\\((-?\\d+)");

    /** 按 format 解析，无法解析时为null */
    public static Date getDate(String date, String format) {
        if (TextUtils.isEmpty(date)) return null;
        Matcher matcher = JSON_DATE.matcher(date);
        // The millisecond form is checked first and matched anywhere in the string, so it wins
        // over the given format.
        if (matcher.find()) return new Date(Long.parseLong(matcher.group(1)));
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDateStrFormat(Date date, String format) {
        return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** 按 fromFormat 解析后以 toFormat 输出，无法解析时原样返回 */
    public static String getDateStrFormat(String date, String fromFormat, String toFormat) {
        Date d = getDate(date, fromFormat);
        // Unlike getDateTimeFormatCustom, which gives "" for unparseable input, this returns the
        // input text itself, and "" only for null.
        return d == null ? (date == null ? "" : date) : getDateStrFormat(d, toFormat);
    }

    public static String getDateTimeFormatCustom(String date, String format) {
        return getDateStrFormat(getDate(date, FORMAT_LONG), format);
    }

    public static String getDateTimeFormatLong(String date) {
        return getDateTimeFormatCustom(date, FORMAT_LONG);
    }

    /** 工单时间显示到分钟 */
    public static String convertWOTime(String date) {
        // Drops the seconds. Text not in FORMAT_LONG comes back unchanged.
        return getDateStrFormat(date, FORMAT_LONG, "yyyy-MM-dd HH:mm");
    }
}
