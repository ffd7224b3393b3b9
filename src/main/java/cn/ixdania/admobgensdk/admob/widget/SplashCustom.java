/*
 * Renders AdmAd native ads in the shared splash base view. Overrides cast the base class's Object
 * ad to IAdmNativeAd, read its image URL, and report exposure and clicks through the AdmAd given
 * by setAdmAd, anchored on getTopClickView. destroy runs the base cleanup first and then releases
 * the AdmAd.
 */
package cn.ixdania.admobgensdk.admob.widget;

import admsdk.library.bean.IAdmNativeAd;
import admsdk.library.business.AdmAd;

import android.content.Context;
import android.view.View;

import cn.ixdania.admobgensdk.biz.widget.splash.ADMobGenSplashCustomBase;

public class SplashCustom extends ADMobGenSplashCustomBase {

    public SplashCustom(Context context) {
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

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the field after onDestroy makes a repeated destroy skip it and turns later
        // impression or click calls into no-ops.
        if (admAd != null) {
            admAd.onDestroy();
            admAd = null;
        }
    }

    @Override
    public String showImage(Object ad) {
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

    public void recordImpression(IAdmNativeAd ad) {
        if (ad != null && getTopClickView() != null && admAd != null) {
            admAd.splashRecordImpression(getTopClickView(), ad);
        }
    }

    public String extractImageUrl(IAdmNativeAd ad) {
        if (ad != null) {
            return ad.getImageUrl();
        } else {
            return null;
        }
    }

    /**
     * true means the click went to AdmAd; false means the ad, the top click view or the AdmAd was
     * missing.
     */
    public boolean handleClick(IAdmNativeAd ad, View view) {
        boolean result = false;
        if (ad != null && getTopClickView() != null && admAd != null) {
            result = true;
            admAd.splashHandleClick(getTopClickView(), ad);
        }
        return result;
    }

    @Override
    protected String getLogTag() {
        return "Splash_AdMob";
    }
}
