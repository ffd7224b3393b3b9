/*
 * Forwards Baidu splash events to an ADMobGenSplashAdListener. Because the field is final,
 * canCallBack only guards against a null passed at construction. A presented splash is reported as
 * received and then exposed, in that order.
 */
package cn.ixdania.admobgensdk.baidu.listener;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;

public class SplashAdListener implements com.baidu.mobads.SplashAdListener {
    private final ADMobGenSplashAdListener listener;

    public SplashAdListener(ADMobGenSplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdPresent() {
        if (canCallBack()) {
            listener.onADReceiv();
            listener.onADExposure();
        }
    }

    @Override
    public void onAdDismissed() {
        if (canCallBack()) {
            listener.onAdClose();
        }
    }

    @Override
    public void onAdFailed(String errorMessage) {
        // Failures are passed on each time they arrive, with the SDK's message unchanged.
        if (canCallBack()) {
            listener.onADFailed(errorMessage);
        }
    }

    @Override
    public void onAdClick() {
        if (canCallBack()) {
            listener.onADClick();
        }
    }

    public boolean canCallBack() {
        return listener != null;
    }

}
