/*
 * Receives Mintegral native load, click and impression events for banner and splash ads and turns
 * a loaded campaign into a MobvistaBannerView or MobvistaSplashView placed in the caller's
 * container. The ad and container are held weakly, and a load succeeds only while both are still
 * reachable and the ad is not destroyed; otherwise the listener gets onADFailed with a splash- or
 * banner-specific message. After the view is added, the handler registers its top click view for
 * the campaign and onADReceiv is reported. release() frees the handler and drops the listener,
 * after which each event handler does nothing.
 */
package cn.ixdania.admobgensdk.mobvsita.listener;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenAdListener;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.ad.splash.ADMobGenSplashView;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.mobvsita.view.BannerRefreshContainer;
import cn.ixdania.admobgensdk.mobvsita.view.MobvistaBannerView;
import cn.ixdania.admobgensdk.mobvsita.view.MobvistaSplashView;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerSplashNativeListener implements NativeListener.NativeAdListener {

    /**
     * Held weakly so this listener does not by itself keep the ad object, or the container below,
     * from being garbage collected.
     */
    private final WeakReference<IADMobGenAd> adRef;

    private WeakReference<RelativeLayout> containerRef;

    private final boolean isSplash;

    private MtgNativeHandler nativeHandler;

    private ADMobGenAdListener listener;

    /**
     * Time of the last toast in milliseconds; because it starts at 0, the first click always shows
     * one.
     */
    private long lastClickTime;

    public BannerSplashNativeListener(IADMobGenAd adMobGenAd, boolean isSplash, RelativeLayout adContainer,
                                      MtgNativeHandler nativeHandler, ADMobGenAdListener listener) {
        this.adRef = new WeakReference<>(adMobGenAd);
        this.containerRef = new WeakReference<>(adContainer);
        this.isSplash = isSplash;
        this.nativeHandler = nativeHandler;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(List<Campaign> campaigns, int i) {
        if (listener == null)
            return;

        // Only the first campaign is used; an empty or null list, or a missing handler, is
        // reported as a data failure.
        if (campaigns == null || campaigns.size() <= 0 || nativeHandler == null) {
            listener.onADFailed(isSplash ? "empty splash data" : "empty banner data");
            return;
        }

        Campaign campaign = campaigns.get(0);
        if (campaign == null) {
            listener.onADFailed(isSplash ? "empty splash data" : "empty banner data");
            return;
        }

        // The container or ad may have been collected or destroyed while loading; this is reported
        // as a view failure rather than a data failure.
        if (containerRef == null ||
                containerRef.get() == null ||
                adRef == null ||
                adRef.get() == null ||
                adRef.get().isDestroy()) {
            listener.onADFailed(isSplash ? "empty splash view" : "empty banner view");
            return;
        }

        addAdView(campaign);

        listener.onADReceiv();
    }

    @Override
    public void onAdLoadError(String s) {
        if (listener == null) return;
        listener.onADFailed(s);
    }

    @Override
    public void onAdFramesLoaded(List<Frame> list) {

    }

    @Override
    public void onAdClick(Campaign campaign) {
        if (listener == null) return;
        long curTime = System.currentTimeMillis();
        // Show the hint toast at most once every 3 seconds
        if (curTime - lastClickTime > 3000) {
            lastClickTime = curTime;
            Context context = ADMobGenSDK.instance().getAdMobSdkContext();
            Toast.makeText(context, "正在进行广告操作...", Toast.LENGTH_SHORT).show();
        }
        listener.onADClick();
    }

    @Override
    public void onLoggingImpression(int i) {
        if (listener == null) return;
        // Exposure is forwarded only to splash or banner listener types; any other
        // ADMobGenAdListener receives nothing.
        if (listener instanceof ADMobGenSplashAdListener) {
            ((ADMobGenSplashAdListener) listener).onADExposure();
        } else if (listener instanceof ADMobGenBannerAdListener) {
            ((ADMobGenBannerAdListener) listener).onADExposure();
        }
    }

    /**
     * Runs only after onAdLoaded has confirmed the container and ad are still reachable; the casts
     * require a splash instance to hold a splash view and splash listener, and a banner instance
     * to hold the banner types.
     */
    protected void addAdView(Campaign campaign) {
        if (this.isSplash) {
            MobvistaSplashView splashView = new MobvistaSplashView(containerRef.get().getContext(), campaign);
            splashView.setAdMobGenAd((ADMobGenSplashView) adRef.get());
            splashView.setAdMobGenAdListener((ADMobGenSplashAdListener) listener);
            splashView.showCampaign(campaign);
            containerRef.get().addView(splashView);
            this.nativeHandler.registerView(splashView.getTopClickView(), campaign);
        } else {
            MobvistaBannerView bannerAdView = new MobvistaBannerView(containerRef.get().getContext(), campaign);
            bannerAdView.setAdMobGenAd((ADMobGenBannerView) adRef.get());
            bannerAdView.setAdMobGenAdListener((ADMobGenBannerAdListener) listener);
            bannerAdView.showAd(campaign);
            // A BannerRefreshContainer takes the new banner through updateBannerView, while a
            // plain RelativeLayout simply gains another child.
            if (containerRef.get() instanceof BannerRefreshContainer) {
                ((BannerRefreshContainer) containerRef.get()).updateBannerView(bannerAdView, 0);
            } else {
                containerRef.get().addView(bannerAdView);
            }
            this.nativeHandler.registerView(bannerAdView.getTopClickView(), campaign);
        }
    }

    public void release() {
        // Detaches the handler's listeners, releases it and nulls it, so a second release call
        // does nothing.
        if (nativeHandler != null) {
            nativeHandler.setAdListener(null);
            nativeHandler.setTrackingListener(null);
            nativeHandler.release();
            nativeHandler = null;
        }
        listener = null;
    }

}
