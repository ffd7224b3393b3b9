// Stand-in for the GDT SDK's SplashAD: a GDT splash that shows one placeholder ad for five seconds.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdPlaceholder;

/**
 * The splash starts loading when it is created and answers on the main looper: an empty position
 * id with onNoAD, otherwise it reports onADPresent and puts the placeholder in the container, then
 * onADExposure once the placeholder is on screen, onADClicked on each tap, and onADDismissed five
 * seconds later. fetchDelay (how long the SDK may wait for an ad) changes nothing here.
 */
public class SplashAD {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(final Activity activity, final ViewGroup container, String appId, final String posId, final SplashADListener listener, int fetchDelay) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(AdPlaceholder.noAd());
                    return;
                }
                listener.onADPresent();
                container.addView(AdPlaceholder.create(activity, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, 5000);
            }
        });
    }
}
