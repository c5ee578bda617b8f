package com.welrirel.doorlock.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server times. The server sends epoch seconds, so the int arguments are seconds.
 */
public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" in local time; the log screens split it at the space, '-' and ':'.
     */
    public static String getDateBySeconds(int time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Display text to the minute, "yyyy-MM-dd HH:mm".
     */
    public static String getDateTextBySeconds(int time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    private static String format(int seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
