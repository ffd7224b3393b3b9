package com.android.baseLib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 时:分，如 "08:30"
     */
    public static final String HOUR = "HH:mm";

    /**
     * Formats a time in ms with a SimpleDateFormat pattern, in the default time zone.
     */
    public static String getDateToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * True when time1 is the same as or later than time2, both "HH:mm" (or "HH:mm:ss").
     */
    public static boolean compareHourTime(String time1, String time2) {
        return timeToSecond(time1) >= timeToSecond(time2);
    }

    /**
     * Seconds since midnight of "HH:mm" or "HH:mm:ss", e.g. "01:30" gives 5400.
     */
    public static int timeToSecond(String time) {
        String[] parts = time.split(":");
        int seconds = 0;
        for (int i = 0; i < 3; i++) {
            seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return seconds;
    }
}
