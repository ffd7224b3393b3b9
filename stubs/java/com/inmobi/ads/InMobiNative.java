// Stand-in for the InMobi SDK's InMobiNative: one InMobi native ad, drawn as a placeholder.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONObject;

/**
 * load answers on the main looper: before InMobiSdk.init or for a placement id that is not
 * positive with onAdLoadFailed, otherwise onAdLoadSucceeded. The primary view is a placeholder
 * that reports the impression once it is on screen and a click on each tap. The stand-in's ads
 * are neither videos nor app downloads.
 */
public class InMobiNative {

    private final long placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdEventListener listener;
    private boolean loaded;
    private boolean impressed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Whether app-download ads may download in the app; the stand-in has no such ads.
     */
    public void setDownloaderEnabled(boolean downloaderEnabled) {
    }

    /**
     * The stand-in's ads are no videos, so the listener hears nothing.
     */
    public void setVideoEventListener(VideoEventListener videoEventListener) {
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!InMobiSdk.isSDKInitialized() || placementId <= 0) {
                    listener.onAdLoadFailed(InMobiNative.this, new InMobiAdRequestStatus("NO_FILL"));
                    return;
                }
                loaded = true;
                listener.onAdLoadSucceeded(InMobiNative.this);
            }
        });
    }

    /**
     * Null before a load succeeded or after destroy. A width of 0 or less fills the parent.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!loaded) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText("AD\nInMobi");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFE8542E);
        view.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!impressed && listener != null) {
                    impressed = true;
                    listener.onAdImpressed(InMobiNative.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportAdClickAndOpenLandingPage();
            }
        });
        return view;
    }

    public boolean isAppDownload() {
        return false;
    }

    /**
     * Reports the click; the stand-in has no landing page to open.
     */
    public void reportAdClickAndOpenLandingPage() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    public JSONObject getCustomAdContent() {
        try {
            return new JSONObject().put("isVideo", false);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getAdTitle() {
        return "InMobi 推荐";
    }

    public String getAdDescription() {
        return "InMobi 广告";
    }

    /**
     * Null: the stand-in's ads are no app downloads.
     */
    public Downloader getDownloader() {
        return null;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loaded = false;
    }

    public abstract static class Downloader {

        /**
         * 0 started, 1 finished, 2 failed.
         */
        public abstract int getDownloadStatus();
    }
}
