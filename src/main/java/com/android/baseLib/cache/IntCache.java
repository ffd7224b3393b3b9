package com.android.baseLib.cache;

/**
 * 整数缓存，与StringCache同一个SharedPreferences文件
 */
public class IntCache {

    public static void put(String key, int value) {
        StringCache.preferences().edit().putInt(key, value).apply();
    }

    /**
     * The stored number, or 0 when the key is unset.
     */
    public static int get(String key) {
        return StringCache.preferences().getInt(key, 0);
    }
}
