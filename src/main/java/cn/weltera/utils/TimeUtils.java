package cn.weltera.utils;

import java.util.Formatter;
import java.util.Locale;

/**
 * Play times as text. An instance reuses one buffer, for labels updated every second.
 */
public class TimeUtils {
    private final StringBuilder mFormatBuilder = new StringBuilder();
    private final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.US);

    /**
     * A duration in seconds as "mm:ss", minutes counted past 60: 75 gives "01:15", 3700 gives
     * "61:40".
     */
    public static String int2Str(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A position in ms as "mm:ss", or "h:mm:ss" from one hour on: 75000 gives "01:15".
     */
    public String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60).toString();
        }
        return mFormatter.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60).toString();
    }

    /**
     * A time left in ms as "HH:mm:ss": 600000 gives "00:10:00".
     */
    public String stringForTimeLeft(int timeMs) {
        int totalSeconds = timeMs / 1000;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60).toString();
    }
}
