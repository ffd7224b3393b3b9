/*
 * Maps GDT splash events onto an ADMobGenSplashAdListener: dismissed becomes onAdClose, present
 * becomes onADReceiv, and no ad becomes onADFailed with the error message. Clicks and exposures
 * pass straight through, and countdown ticks are ignored. The listener is final, with no release
 * method, and a null listener turns every callback into a no-op.
 */
package cn.ixdania.admobgensdk.gdt.listener;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 闪屏广告回调监听
 */

public class SplashListener implements SplashADListener {

    private final ADMobGenSplashAdListener listener;

    public SplashListener(ADMobGenSplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onADDismissed() {
        if (hasListener()) {
            listener.onAdClose();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (hasListener()) {
            listener.onADFailed(adError.getErrorMsg());
        }
    }

    @Override
    public void onADPresent() {
        // The splash being shown is what gets reported as received.
        if (hasListener()) {
            listener.onADReceiv();
        }
    }

    @Override
    public void onADClicked() {
        if (hasListener()) {
            listener.onADClick();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADExposure() {
        if (hasListener()) {
            listener.onADExposure();
        }
    }


    public boolean hasListener() {
        return listener != null;
    }
}
