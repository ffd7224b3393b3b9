/*
 * Relays UnifiedBannerView events to an ADMobGenBannerAdListener and, while a listener is set,
 * also updates the hosting layout. On receive, it hands the banner view to a
 * GdtBannerRefreshContainer's updateBannerView; on exposure, it marks the layout exposed through
 * ExposureHelper. Layout and banner view are held weakly, and nothing happens for them once they
 * are collected. The expected order is to construct with the layout, call setBannerView, and call
 * clearListener before destroying the view.
 */
package cn.ixdania.admobgensdk.gdt.listener;

import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.gdt.ExposureHelper;
import cn.ixdania.admobgensdk.gdt.refresh.GdtBannerRefreshContainer;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

/**
 * GDT的UnifiedBannerView回调监听
 */

public class UnifiedBannerListener implements UnifiedBannerADListener {

    private ADMobGenBannerAdListener listener;
    /**
     * Weak references, so the listener does not keep the layout or the banner view alive after the
     * controller drops them.
     */
    private WeakReference<RelativeLayout> layoutRef;
    private WeakReference<UnifiedBannerView> bannerViewRef;

    public UnifiedBannerListener(RelativeLayout layout, ADMobGenBannerAdListener listener) {
        this.layoutRef = new WeakReference<>(layout);
        this.listener = listener;
    }

    /**
     * Until this is called, onADReceive still notifies the listener but skips the container
     * update.
     */
    public void setBannerView(UnifiedBannerView view) {
        this.bannerViewRef = new WeakReference<>(view);
    }

    @Override
    public void onNoAD(AdError adError) {
        if (listener != null) {
            listener.onADFailed(adError.getErrorMsg());
        }
    }

    @Override
    public void onADClosed() {
        if (listener != null) {
            listener.onAdClose();
        }
    }

    @Override
    public void onADReceive() {
        if (listener != null) {
            listener.onADReceiv();
            // Both references must still be live, and only a refresh container receives the
            // update; a plain RelativeLayout gets the listener call alone.
            if (layoutRef != null && layoutRef.get() != null && bannerViewRef != null && bannerViewRef.get() != null) {
                if (layoutRef.get() instanceof GdtBannerRefreshContainer) {
                    ((GdtBannerRefreshContainer) layoutRef.get()).updateBannerView(bannerViewRef.get(), false);
                }
            }
        }
    }

    @Override
    public void onADExposure() {
        if (listener != null) {
            listener.onADExposure();
            if (layoutRef != null && layoutRef.get() != null) {
                // Exposure is marked on the layout, not on the banner view, with the flag true.
                ExposureHelper.markExposure(layoutRef.get(),true);
            }
        }
    }

    @Override
    public void onADClicked() {
        if (listener != null) {
            listener.onADClick();
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    /**
     * The layout update and the exposure marking are nested inside the listener check, so after
     * this every callback does nothing at all.
     */
    public void clearListener() {
        listener = null;
    }
}
