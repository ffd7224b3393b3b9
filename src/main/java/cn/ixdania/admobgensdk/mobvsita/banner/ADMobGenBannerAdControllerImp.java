/*
 * Shows Mintegral native ads as a banner inside one refresh container that the controller creates
 * and then reuses. createBannerContainer must run first, because loadAd does nothing without a
 * container. loadAd resets the container, attaches it to a banner view and calls loadBanner.
 * loadBanner keeps at most one request alive through the nativeListener field. destroyAd releases
 * both the container and the request, and a later createBannerContainer then builds a new
 * container.
 */
package cn.ixdania.admobgensdk.mobvsita.banner;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenBannerAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.mobvsita.listener.BannerSplashNativeListener;
import cn.ixdania.admobgensdk.mobvsita.view.BannerRefreshContainer;

import com.mintegral.msdk.out.MtgNativeHandler;

/**
 * 横幅广告控制，Mintegral原生广告渲染为横幅
 */
public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {

    /**
     * Shared by every load of this controller. It is null until createBannerContainer runs and
     * null again after destroyAd.
     */
    private BannerRefreshContainer bannerContainer;

    /**
     * The listener of the latest request, kept so that the next load or destroyAd can release it.
     */
    private BannerSplashNativeListener nativeListener;

    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd iadMobGenAd) {
        // Created once per controller and reused; null if the ad is missing or destroyed before
        // the first creation.
        if (iadMobGenAd != null && !iadMobGenAd.isDestroy() && bannerContainer == null) {
            bannerContainer = new BannerRefreshContainer(iadMobGenAd.getActivity(), this);
        }
        return bannerContainer;
    }

    @Override
    public boolean loadAd(IADMobGenAd iadMobGenAd, RelativeLayout relativeLayout, IADMobGenConfiguration configuration,
                          ADMobGenBannerAdListener listener) {
        // Without a container from createBannerContainer there is nowhere to show the banner, so
        // the load is refused.
        if (bannerContainer == null) {
            return false;
        }
        // The previous request is released and the container detached before the input checks.
        releaseListener();
        ViewParent parent = bannerContainer.getParent();
        // Detaching here means the addView below never gets a view that still has a parent, which
        // Android rejects.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(bannerContainer);
        }
        if (iadMobGenAd == null || iadMobGenAd.isDestroy() || configuration == null || listener == null) {
            return false;
        }
        bannerContainer.init(iadMobGenAd, configuration, listener);
        // Only a banner view gets the container, at child index 0 so it draws beneath its other
        // children. Other ads still load, but the container is not attached here.
        if (iadMobGenAd instanceof ADMobGenBannerView) {
            ADMobGenBannerView bannerView = (ADMobGenBannerView) iadMobGenAd;
            bannerContainer.setRefreshTime(bannerView.getRefreshTime());
            bannerView.addView(bannerContainer, 0);
        }
        loadBanner(iadMobGenAd, configuration, listener);
        return true;
    }

    /**
     * Requests one campaign for the ad's banner id. The loaded banner goes into the refresh
     * container, which calls this again on each refresh.
     */
    public void loadBanner(IADMobGenAd iadMobGenAd, IADMobGenConfiguration configuration, ADMobGenBannerAdListener listener) {
        if (iadMobGenAd != null && !iadMobGenAd.isDestroy() && configuration != null && listener != null && bannerContainer != null) {
            // A refresh replaces the request in flight instead of running alongside it.
            releaseListener();
            MtgNativeHandler nativeHandler = new MtgNativeHandler(
                    MtgNativeHandler.getNativeProperties(configuration.getBannerId(iadMobGenAd.getAdIndex(), true)),
                    iadMobGenAd.getActivity());
            // The listener gets the container and the handler, so it can put the loaded campaign
            // into the container and release the handler later.
            nativeListener = new BannerSplashNativeListener(iadMobGenAd, false, bannerContainer, nativeHandler, listener);
            nativeHandler.setAdListener(nativeListener);
            nativeHandler.load();
        }
    }

    @Override
    public void destroyAd() {
        // The container is released before the request.
        if (bannerContainer != null) {
            bannerContainer.release();
            bannerContainer.removeAllViews();
            // Cleared so that loadAd and loadBanner do nothing until a new container is created.
            bannerContainer = null;
        }
        releaseListener();
    }

    private void releaseListener() {
        // Releasing the listener also releases its native handler.
        if (nativeListener != null) {
            nativeListener.release();
            nativeListener = null;
        }
    }
}
