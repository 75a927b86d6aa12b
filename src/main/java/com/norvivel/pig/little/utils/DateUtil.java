package com.norvivel.pig.little.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text: today in a pattern (daily keys such as "yyyyMMdd"), and timestamps in milliseconds.
 */
public class DateUtil {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A new SimpleDateFormat per call, since one instance is not thread-safe. The device locale
     * and time zone apply.
     */
    public static String getDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String stampToTime(long stamp) {
        return stampToTime(stamp, DEFAULT_PATTERN);
    }

    public static String stampToTime(long stamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(stamp));
    }
}
