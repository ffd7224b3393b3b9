// Stand-in for the Toutiao (Pangle) SDK's TTAdManager: the started SDK, from which ads are requested.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdConfig getConfig() {
        return config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
