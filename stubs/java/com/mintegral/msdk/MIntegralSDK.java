// Stand-in for the Mintegral SDK's start-up: the app's id with Mintegral, given once before any ad loads.
package com.mintegral.msdk;

import android.content.Context;

public final class MIntegralSDK {

    private static String appId;

    private MIntegralSDK() {
    }

    public static void init(Context context, String appId) {
        MIntegralSDK.appId = appId;
    }

    public static boolean isInitialized() {
        return appId != null && !appId.isEmpty();
    }
}
