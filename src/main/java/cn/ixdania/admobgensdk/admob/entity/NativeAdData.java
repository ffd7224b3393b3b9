package cn.ixdania.admobgensdk.admob.entity;

import admsdk.library.bean.IAdmNativeAd;
import admsdk.library.business.AdmAd;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenNativeListener;
import cn.ixdania.admobgensdk.entity.IADMobGenNativeAd;

/**
 * One loaded AdMob ad as a native ad. The AdmAd and listener stay with it for the reports of its
 * shows and taps.
 */
public class NativeAdData implements IADMobGenNativeAd {

    private final IAdmNativeAd admNativeAd;
    private final AdmAd admAd;
    private final ADMobGenNativeListener nativeListener;

    public NativeAdData(IAdmNativeAd admNativeAd, AdmAd admAd, ADMobGenNativeListener nativeListener) {
        this.admNativeAd = admNativeAd;
        this.admAd = admAd;
        this.nativeListener = nativeListener;
    }

    @Override
    public String getTitle() {
        return admNativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return admNativeAd.getContent();
    }

    @Override
    public String getImageUrl() {
        return admNativeAd.getImageUrl();
    }
}
