// Stand-in for the Mintegral SDK's MtgNativeHandler: loads one Mintegral native ad and tracks the view it is shown in.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mintegral.msdk.MIntegralSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * load answers on the main looper: before MIntegralSDK.init or for an empty unit id with
 * onAdLoadError, otherwise onAdLoaded with one campaign. A registered view reports the impression
 * once it is on screen and a click on each tap.
 */
public class MtgNativeHandler {

    private static final String UNIT_ID = "unit_id";

    private final String unitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeListener.NativeAdListener adListener;
    private NativeListener.NativeTrackingListener trackingListener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        Object id = properties.get(UNIT_ID);
        unitId = id == null ? "" : id.toString();
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener trackingListener) {
        this.trackingListener = trackingListener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (!MIntegralSDK.isInitialized() || unitId.isEmpty()) {
                    adListener.onAdLoadError("no fill");
                    return;
                }
                // The stub always answers with this one fixed campaign, with empty image and icon
                // URLs, unlike the real SDK, which fetches its campaigns over the network.
                adListener.onAdLoaded(Collections.singletonList(new Campaign("", "", "Mintegral 推荐", "Mintegral 广告", "查看详情")), 0);
            }
        });
    }

    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
            }
        });
        if (view.isAttachedToWindow()) {
            reportImpression();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    reportImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        adListener = null;
        trackingListener = null;
    }

    private void reportImpression() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onLoggingImpression(0);
                }
            }
        });
    }
}
