package com.android.baseLib.cache;

/**
 * 长整数缓存，与StringCache同一个SharedPreferences文件
 */
public class LongCache {

    public static void putLongCache(String key, long value) {
        StringCache.preferences().edit().putLong(key, value).apply();
    }

    /**
     * The stored number, or 0 when the key is unset.
     */
    public static long getLongCache(String key) {
        return StringCache.preferences().getLong(key, 0);
    }
}
