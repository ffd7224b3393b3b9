package com.android.baseLib.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.baseLib.BaseApplication;

/**
 * 字符串缓存，存在SharedPreferences中
 */
public class StringCache {

    static final String FILE_NAME = "baseLib_cache";

    static SharedPreferences preferences() {
        return BaseApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The stored text, or "" when the key is unset.
     */
    public static String get(String key) {
        return preferences().getString(key, "");
    }

    /**
     * Removes the key; true when the change was written.
     */
    public static boolean remove(String key) {
        return preferences().edit().remove(key).commit();
    }
}
