package cn.weltera.utils;

import java.util.Locale;

/**
 * Play counts as short text.
 */
public class NumberUtils {

    /**
     * Below 10000 the number itself, then in 万 (10^4) or 亿 (10^8) with one decimal:
     * 9999 gives "9999", 12345 gives "1.2万", 230000000 gives "2.3亿".
     */
    public static String numberCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return String.format(Locale.US, "%.1f万", count / 10000.0);
        }
        return String.format(Locale.US, "%.1f亿", count / 100000000.0);
    }
}
