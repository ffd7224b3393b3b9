package cn.ixdania.admobgensdk.baidu.listener;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;

import com.baidu.mobads.h_2;

/**
 * Passes splash events to the listener. With a null listener every event is dropped.
 */
public class SplashAdListener implements h_2 {
    private final ADMobGenSplashAdListener listener;

    public SplashAdListener(ADMobGenSplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void a() {
        // Receive is always reported right before exposure, in that order.
        if (canCallBack()) {
            listener.onADReceiv();
            listener.onADExposure();
        }
    }

    @Override
    public void b() {
        if (canCallBack()) {
            listener.onAdClose();
        }
    }

    @Override
    public void a(String errorMessage) {
        if (canCallBack()) {
            listener.onADFailed(errorMessage);
        }
    }

    @Override
    public void c() {
        if (canCallBack()) {
            listener.onADClick();
        }
    }

    public boolean canCallBack() {
        return listener != null;
    }

}
