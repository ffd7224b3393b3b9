/*
 * Writes debug-level log lines under a fixed tag or the caller's tag.
 */
package com.android.baseLib.util;

import android.util.Log;

/**
 * 日志输出
 */
public class PrintLogUtil {

    private static final String TAG = "PrintLogUtil";

    public static void log(String msg) {
        // Concatenating with "" turns a null message into the text "null".
        Log.d(TAG, "" + msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
