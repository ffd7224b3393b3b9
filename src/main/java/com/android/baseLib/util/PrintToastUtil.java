/*
 * Shows the given text as a short toast through the application context that BaseApplication
 * supplies.
 */
package com.android.baseLib.util;

import android.widget.Toast;

import com.android.baseLib.BaseApplication;

/**
 * Toast提示，须在主线程调用
 */
public class PrintToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
