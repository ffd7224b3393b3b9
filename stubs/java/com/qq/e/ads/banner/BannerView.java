// Stand-in for the GDT SDK's BannerView: a GDT banner that loads one placeholder ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdPlaceholder;

/**
 * loadAD answers on the main looper: an empty position id with onNoAD, otherwise onADReceiv and
 * the placeholder, which reports exposure once it is on screen and a click on each tap.
 */
public class BannerView extends FrameLayout {

    private final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    /**
     * Seconds between refreshes; the stand-in loads once.
     */
    public void setRefresh(int refresh) {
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
                listener.onADReceiv();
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
