/*
 * Translates Baidu banner AdView events into ADMobGenBannerAdListener callbacks. Each forward
 * checks canCallBack, so once release nulls the listener, all events are dropped. callbackDone
 * records that a ready or failure result was already sent, and showCount counts forwarded
 * exposures.
 */
package cn.ixdania.admobgensdk.baidu.listener;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public class BannerAdListener implements AdViewListener {
    private boolean callbackDone = false;
    private ADMobGenBannerAdListener listener;
    private int showCount;

    public BannerAdListener(ADMobGenBannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdReady(AdView adView) {
        // Set even when the listener is gone, so a later onAdFailed stays suppressed.
        callbackDone = true;
        if (canCallBack()) {
            listener.onADReceiv();
        }
    }

    @Override
    public void onAdShow(JSONObject jsonObject) {
        // Example: the first show sends only onADExposure; the second and later shows send
        // onADReceiv, then onADExposure.
        if (canCallBack()) {
            // 非首次展示时也通知一次广告接收
            if (showCount > 0) {
                listener.onADReceiv();
            }
            listener.onADExposure();
            showCount++;
        }
    }

    @Override
    public void onAdClick(JSONObject jsonObject) {
        if (canCallBack()) {
            listener.onADClick();
        }
    }

    @Override
    public void onAdFailed(String s) {
        // At most one failure reaches the listener, and none arrives after onAdReady.
        if (canCallBack() && !callbackDone) {
            callbackDone = true;
            listener.onADFailed(s);
        }
    }

    @Override
    public void onAdClose(JSONObject jsonObject) {
        if (canCallBack()) {
            listener.onAdClose();
        }
    }

    @Override
    public void onAdSwitch() {

    }

    public boolean canCallBack() {
        return listener != null;
    }

    public void release() {
        listener = null;
    }
}
