/*
 * Shows an AdMob banner by drawing an AdmAd item in a BannerCustom. createBannerContainer builds
 * one reusable RelativeLayout. loadAd tears down the previous banner, moves the container under
 * the ad's param view and asks a new AdmAd for one item by banner id. On success the item is drawn
 * in the container and the listener hears onADReceiv; on failure it hears onADFailed. The AdmAd
 * and BannerCustom fields are shared with destroyAd, which loadAd calls first so only one banner
 * lives at a time.
 */
package cn.ixdania.admobgensdk.admob.banner;

import admsdk.library.bean.IAdmNativeAd;
import admsdk.library.business.AdmAd;
import admsdk.library.event.AdLoadListener;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.admob.widget.BannerCustom;
import cn.ixdania.admobgensdk.entity.ADMobGenAdData;
import cn.ixdania.admobgensdk.entity.IADMobGenBannerAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

/**
 * 横幅广告控制，AdMob的广告数据由BannerCustom渲染为横幅
 */
public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {

    /**
     * The container last passed to loadAd, or the one built by createBannerContainer; destroyAd
     * only empties it and never drops it.
     */
    private RelativeLayout container;
    private AdmAd admAd;
    private BannerCustom bannerCustom;

    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd ad) {
        // Built once and then reused; null comes back if the ad is missing or destroyed before the
        // first build.
        if (ad != null && !ad.isDestroy() && container == null) {
            container = new RelativeLayout(ad.getActivity());
        }
        return container;
    }

    @Override
    public boolean loadAd(final IADMobGenAd ad, final RelativeLayout container, IADMobGenConfiguration configuration, final ADMobGenBannerAdListener listener) {
        if (container == null || ad == null || ad.isDestroy() || configuration == null || listener == null) {
            return false;
        }
        // Releases the earlier banner and empties the old container before the new request, so two
        // loads never stack views.
        destroyAd();
        this.container = container;
        ViewParent parent = container.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(container);
        }
        // Index 0 puts the container beneath the param view's other children.
        if (ad.getParam() instanceof ViewGroup) {
            ((ViewGroup) ad.getParam()).addView(container, 0);
        }
        // The callback captures this local, so a later load that replaces the field cannot change
        // which AdmAd this banner uses. The field only lets destroyAd reach an AdmAd that has not
        // loaded yet.
        final AdmAd admAd = new AdmAd(ad.getActivity(), configuration.getBannerId(ad.getAdIndex(), true));
        this.admAd = admAd;
        admAd.loadInformationData(new AdLoadListener() {
            @Override
            public void onSuccess(IAdmNativeAd nativeAd) {
                bannerCustom = new BannerCustom(ad.getActivity());
                bannerCustom.setAdmAd(admAd);
                bannerCustom.setAdMobGenAd(ad);
                bannerCustom.setAdMobGenAdListener(listener);
                bannerCustom.setAdMobGenAdData(new ADMobGenAdData(nativeAd.getImageUrl(), null, nativeAd.getTitle(), nativeAd.getContent(), null));
                bannerCustom.setPlatfromstr("AdMob");
                container.addView(bannerCustom);
                bannerCustom.showAd(nativeAd);
                // The listener hears of the ad only after the view is in the container and
                // showing.
                listener.onADReceiv();
            }

            @Override
            public void onFailed() {
                listener.onADFailed("empty banner data");
            }
        });
        return true;
    }

    @Override
    public void destroyAd() {
        // BannerCustom destroys the AdmAd it was given; one that loaded nothing yet is destroyed
        // here.
        if (bannerCustom != null) {
            bannerCustom.destroy();
            bannerCustom = null;
        } else if (admAd != null) {
            admAd.onDestroy();
        }
        admAd = null;
        if (container != null) {
            container.removeAllViews();
        }
    }
}
