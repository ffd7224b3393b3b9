/*
 * Shows an AdMob splash. loadAd asks a new AdmAd for one item by splash id. On success a
 * SplashCustom draws the item inside the given container before the listener hears onADReceiv; on
 * failure the listener hears onADFailed. The AdmAd and SplashCustom fields let destroyAd release
 * whichever of them exists.
 */
package cn.ixdania.admobgensdk.admob.splash;

import admsdk.library.bean.IAdmNativeAd;
import admsdk.library.business.AdmAd;
import admsdk.library.event.AdLoadListener;

import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.admob.widget.SplashCustom;
import cn.ixdania.admobgensdk.entity.ADMobGenAdData;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenSplashAdController;

/**
 * 开屏广告控制，AdMob的广告数据由SplashCustom渲染
 */
public class ADMobGenSplashAdControllerImp implements IADMobGenSplashAdController {

    /**
     * Set as soon as the request starts, so a splash that never loaded can still be destroyed.
     */
    private AdmAd admAd;
    /**
     * Non-null only after a successful load; destroyAd then leaves the AdmAd to this view.
     */
    private SplashCustom splashCustom;

    @Override
    public boolean loadAd(final IADMobGenAd ad, final RelativeLayout container, IADMobGenConfiguration configuration, final ADMobGenSplashAdListener listener) {
        if (container == null || ad == null || ad.isDestroy() || configuration == null || listener == null) {
            return false;
        }
        // The callback captures this local, so a later load replacing the field while this one is
        // pending does not change the AdmAd this splash uses.
        final AdmAd admAd = new AdmAd(ad.getActivity(), configuration.getSplashId(ad.getAdIndex(), true));
        this.admAd = admAd;
        admAd.loadInformationData(new AdLoadListener() {
            @Override
            public void onSuccess(IAdmNativeAd nativeAd) {
                splashCustom = new SplashCustom(ad.getActivity());
                splashCustom.setAdmAd(admAd);
                splashCustom.setAdMobGenAd(ad);
                splashCustom.setAdMobGenAdListener(listener);
                splashCustom.setAdMobGenAdData(new ADMobGenAdData(nativeAd.getImageUrl(), null, nativeAd.getTitle(), nativeAd.getContent(), null));
                splashCustom.setPlatfromstr("AdMob");
                container.addView(splashCustom);
                splashCustom.showAd(nativeAd);
                // Reported only after the view is in the container and showing.
                listener.onADReceiv();
            }

            @Override
            public void onFailed() {
                listener.onADFailed("empty splash data");
            }
        });
        return true;
    }

    @Override
    public void destroyAd() {
        // SplashCustom destroys the AdmAd it was given; one that loaded nothing yet is destroyed
        // here.
        if (splashCustom != null) {
            splashCustom.destroy();
            splashCustom = null;
        } else if (admAd != null) {
            admAd.onDestroy();
        }
        admAd = null;
    }
}
