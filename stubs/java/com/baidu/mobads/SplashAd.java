// Stand-in for the Baidu Mobads SDK's SplashAd: a Baidu splash that shows one placeholder ad for five seconds.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * The splash starts loading when it is created and answers on the main looper: before
 * AdView.setAppSid or for an empty place id with the failure, otherwise it puts the placeholder in
 * the container and reports the show, a tap on it as a click, and the close five seconds later.
 */
public class SplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;

    public SplashAd(final Context context, final ViewGroup container, SplashAdListener listener, final String placeId) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SplashAd.this.listener == null) {
                    return;
                }
                if (!AdView.hasAppSid() || placeId == null || placeId.isEmpty()) {
                    SplashAd.this.listener.onAdFailed("no ad for this place");
                    return;
                }
                container.addView(AdView.placeholder(context, new Runnable() {
                    @Override
                    public void run() {
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (SplashAd.this.listener != null) {
                            SplashAd.this.listener.onAdClick();
                        }
                    }
                }));
                SplashAd.this.listener.onAdPresent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SplashAd.this.listener != null) {
                            SplashAd.this.listener.onAdDismissed();
                        }
                    }
                }, 5000);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
