/*
 * Shows an InMobi native ad as a banner inside a BannerRefreshContainer. createBannerContainer
 * must run first, because loadAd returns false without a container. loadAd detaches the container,
 * binds it to the new ad, checks SDK init and a numeric placement id, sizes it and places it at
 * index 0 of the banner view. loadBanner then creates a fresh InMobiNative whose BannerAdListener
 * renders into the container. Every load destroys the previous native ad and listener, and
 * destroyAd also releases the container.
 */
package cn.ixdania.admobgensdk.inmobi.banner;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenBannerAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.inmobi.InMobiInitManager;
import cn.ixdania.admobgensdk.inmobi.listener.BannerAdListener;
import cn.ixdania.admobgensdk.inmobi.widget.BannerRefreshContainer;

import com.inmobi.ads.InMobiNative;

public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {

    /**
     * Width in pixels given to the listener: screen width by default, or the banner view's
     * measured width.
     */
    private int containerWidth;

    private BannerRefreshContainer bannerContainer;

    private InMobiNative inMobiNative;

    /**
     * Kept between calls so loadBanner can reuse the id parsed in loadAd.
     */
    private long placementId;

    private BannerAdListener bannerListener;

    public ADMobGenBannerAdControllerImp() {
    }

    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd iadMobGenAd) {
        // The container is created once; later calls return the same instance, or null if the ad
        // was never valid.
        if (iadMobGenAd != null && !iadMobGenAd.isDestroy() && bannerContainer == null) {
            bannerContainer = new BannerRefreshContainer(iadMobGenAd.getActivity(), this);
        }
        return bannerContainer;
    }


    @Override
    public boolean loadAd(IADMobGenAd iadMobGenAd, RelativeLayout relativeLayout, IADMobGenConfiguration iadMobGenConfiguration,
                          ADMobGenBannerAdListener listener) {
        if (bannerContainer == null) {
            return false;
        }
        // The previous native ad and listener are destroyed before any check, so even a rejected
        // load leaves none of them running.
        releaseAdObjects();
        ViewParent parent = bannerContainer.getParent();
        // Detaching first lets addView below succeed, since Android rejects adding a view that
        // still has a parent.
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(bannerContainer);
        }
        if (iadMobGenAd == null || iadMobGenAd.isDestroy() || iadMobGenConfiguration == null) {
            return false;
        }
        // The container is bound to the new ad and listener even if the checks below then fail.
        bannerContainer.init(iadMobGenAd, iadMobGenConfiguration, listener);
        if(!InMobiInitManager.getInstance().isInitSuccess()){
            Log.i("ADMobGen_Inner_Log",iadMobGenConfiguration.getSdkName()+" banner ad load failed because of init not success");
            return false;
        }
        // Reset so a parse failure cannot keep the last id: a non-numeric id such as "abc" throws,
        // leaves 0 and makes the load return false.
        placementId = 0;
        try {
            placementId = Long.parseLong(iadMobGenConfiguration.getBannerId(iadMobGenAd.getAdIndex(), true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (placementId <= 0) {
            return false;
        }
        containerWidth = iadMobGenAd.getActivity().getResources().getDisplayMetrics().widthPixels;
        if (iadMobGenAd instanceof ADMobGenBannerView) {
            ADMobGenBannerView bannerView = (ADMobGenBannerView) iadMobGenAd;
            containerWidth = bannerView.getMeasuredWidth();
            bannerContainer.setRefreshTime(bannerView.getRefreshTime());
            // Index 0 puts the container below the banner view's other children.
            bannerView.addView(bannerContainer, 0);
        }
        loadBanner(iadMobGenAd, listener);
        return true;
    }


    public void loadBanner(IADMobGenAd ad, ADMobGenBannerAdListener listener) {
        // Null input or a released container makes this a no-op.
        if (ad != null && listener != null && bannerContainer != null) {
            releaseAdObjects();
            bannerListener = new BannerAdListener(ad, bannerContainer, containerWidth, listener);
            inMobiNative = new InMobiNative(ad.getActivity(), placementId, bannerListener);
            inMobiNative.setDownloaderEnabled(true);
            inMobiNative.load();
        }
    }

    @Override
    public void destroyAd() {
        releaseAll();
    }

    private void releaseAll() {
        // The container goes first, then the native ad and listener.
        releaseBannerContainer();
        releaseAdObjects();
    }

    private void releaseBannerContainer() {
        if (bannerContainer != null) {
            bannerContainer.release();
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
    }

    private void releaseAdObjects() {
        if (bannerListener != null) {
            bannerListener.release();
            bannerListener = null;
        }
        if (inMobiNative != null) {
            inMobiNative.destroy();
            inMobiNative = null;
        }
    }
}
