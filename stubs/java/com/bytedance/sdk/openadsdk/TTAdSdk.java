// Stand-in for the Toutiao (Pangle) SDK's TTAdSdk: starts the SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {

    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    /**
     * Without an app id the SDK does not start and getAdManager stays null.
     */
    public static void init(Context context, TTAdConfig config) {
        if (config.getAppId() == null || config.getAppId().isEmpty()) {
            Log.e("TTAdSdk", "init without app id");
            return;
        }
        adManager = new TTAdManager(config);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
