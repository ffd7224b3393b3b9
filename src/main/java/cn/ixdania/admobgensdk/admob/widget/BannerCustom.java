/*
 * Renders AdmAd native ads inside the shared banner base view. The base class passes each ad as an
 * Object, and the overrides cast it to IAdmNativeAd. They then hand it to helpers that read its
 * image URL or report impressions and clicks through the AdmAd given by setAdmAd, anchored on
 * getTopClickView. destroy releases that AdmAd, and reporting stops after that.
 */
package cn.ixdania.admobgensdk.admob.widget;

import admsdk.library.bean.IAdmNativeAd;
import admsdk.library.business.AdmAd;

import android.content.Context;
import android.view.View;

import cn.ixdania.admobgensdk.biz.widget.banner.ADMobGenBannerCustomBase;

public class BannerCustom extends ADMobGenBannerCustomBase {

    public BannerCustom(Context context) {
        super(context);
    }

    private AdmAd admAd;

    /**
     * 将AdmAd实例设置给渲染类，用于上报曝光和点击
     *
     * @param admAd admAd实例
     */
    public void setAdmAd(AdmAd admAd) {
        this.admAd = admAd;
    }

    /**
     * 展示图片
     *
     * @return 图片链接
     */
    @Override
    public String showImage(Object ad) {
        // A non-null ad of another type throws ClassCastException here; a null ad gives a null
        // URL.
        return extractImageUrl((IAdmNativeAd) ad);
    }

    @Override
    public void onADExposureImp(Object o) {
        recordImpression((IAdmNativeAd) o);
    }

    @Override
    public boolean clickAdImp(Object o, View view) {
        return handleClick((IAdmNativeAd) o, view);
    }

    /**
     * banner销毁时释放管理的广告对象
     */
    @Override
    public void destroy() {
        super.destroy();
        releaseAd();
    }

    public String extractImageUrl(IAdmNativeAd ad) {
        if (ad != null) {
            return ad.getImageUrl();
        } else {
            return null;
        }
    }

    public void recordImpression(IAdmNativeAd ad) {
        // Reporting is skipped without error until setAdmAd has run and the top click view exists.
        if (ad != null && admAd != null && getTopClickView() != null) {
            admAd.bannerRecordImpression(getTopClickView(), ad);
        }
    }

    // banner的点击交给AdmAd处理，始终返回false
    public boolean handleClick(IAdmNativeAd ad, View view) {
        if (ad != null && getTopClickView() != null && admAd != null) {
            admAd.bannerHandleClick(getTopClickView(), ad);
        }
        return false;
    }

    private void releaseAd() {
        if (admAd != null) {
            // Clearing the field after onDestroy keeps a second destroy from calling it again and
            // turns later reports into no-ops.
            admAd.onDestroy();
            admAd = null;
        }
    }

    @Override
    protected String getLogTag() {
        return "Banner_AdMob";
    }
}
