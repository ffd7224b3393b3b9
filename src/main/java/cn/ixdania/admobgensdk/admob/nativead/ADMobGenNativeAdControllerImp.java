/*
 * Loads AdMob native ads in bulk. loadAd builds one AdmAd from the native id for the ad's index
 * and type. It hands that AdmAd, the wanted count and the listener to a NativeAdLoader, which
 * makes the requests. destroyAd releases the AdmAd.
 */
package cn.ixdania.admobgensdk.admob.nativead;

import admsdk.library.business.AdmAd;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenNativeListener;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenNativeAdController;

/**
 * 原生广告控制，NativeAdLoader按个数加载AdMob的广告数据
 */
public class ADMobGenNativeAdControllerImp implements IADMobGenNativeAdController {

    private AdmAd admAd;

    @Override
    public boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, int count, ADMobGenNativeListener listener) {
        if (ad == null || ad.isDestroy() || configuration == null || listener == null) {
            return false;
        }
        // Kept so destroyAd can release it; each load replaces it.
        admAd = new AdmAd(ad.getActivity(), configuration.getNativeId(ad.getAdIndex(), ad.getInformationOrNativeType(), true));
        new NativeAdLoader(count, admAd, listener).startLoad();
        return true;
    }

    @Override
    public void destroyAd() {
        if (admAd != null) {
            admAd.onDestroy();
            admAd = null;
        }
    }
}
