// Stand-in for the GDT SDK's UnifiedBannerView: GDT's newer banner, loading one placeholder ad.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdPlaceholder;

/**
 * loadAD answers on the main looper: an empty position id with onNoAD, otherwise onADReceive and
 * the placeholder, which reports exposure once it is on screen and a click on each tap.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(AdPlaceholder.noAd());
                    return;
                }
                listener.onADReceive();
                removeAllViews();
                addView(AdPlaceholder.create(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onADExposure();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                }));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
