/*
 * Turns GDT BannerView callbacks into ADMobGenBannerAdListener calls for receive, exposure, close,
 * failure and click. Overlay and leave-application events are dropped. Once release clears the
 * target, every callback becomes a no-op.
 */
package cn.ixdania.admobgensdk.gdt.listener;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;

import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT的BannerView回调监听
 */

public class BannerListenerAdapter implements BannerADListener {

    private ADMobGenBannerAdListener listener;

    public BannerListenerAdapter(ADMobGenBannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onADReceiv() {
        if (listener != null) {
            listener.onADReceiv();
        }
    }

    @Override
    public void onADExposure() {
        if (listener != null) {
            listener.onADExposure();
        }
    }

    @Override
    public void onADClosed() {
        if (listener != null) {
            // The GDT close event maps onto onAdClose.
            listener.onAdClose();
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onNoAD(AdError adError) {
        if (listener != null) {
            // The failure reason passed on is the error message of the AdError.
            listener.onADFailed(adError.getErrorMsg());
        }
    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onADClicked() {
        if (listener != null) {
            listener.onADClick();
        }
    }

    @Override
    public void onADOpenOverlay() {

    }

    /**
     * destroyBannerView calls this before destroying the BannerView, so later SDK callbacks reach
     * no app listener.
     */
    public void release() {
        listener=null;
    }
}
