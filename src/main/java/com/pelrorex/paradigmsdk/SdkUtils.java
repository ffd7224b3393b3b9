package com.pelrorex.paradigmsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers shared by the SDK classes.
 */
class SdkUtils
{
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random random = new Random();

    static void log(String tag, String message)
    {
        Log.d(tag, "" + message);
    }

    /**
     * Records the outcome of an SDK step: code names the step, message tells what happened.
     */
    static void report(int code, String name, String message)
    {
        Log.i("GGB.Report", code + " " + name + ": " + message);
    }

    static boolean isOnline(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The device as the service sees it: deviceId (absent when the system has none), model, os and
     * osVersion.
     */
    static JSONObject getDeviceInfo(Context context)
    {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("os", "android");
            deviceInfo.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            log("GGB.SdkUtils", e.toString());
        }
        return deviceInfo;
    }

    /**
     * @return length random lower-case letters and digits
     */
    static String randomId(int length)
    {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
