package com.android.baseLib;

import android.app.Application;
import android.content.Context;

/**
 * 全局Application，保存应用的上下文
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * The application context, or null before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
