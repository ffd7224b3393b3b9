/*
 * Adapts AdmAd native ads to the shared information-feed base view. Each Object the base class
 * passes is cast to IAdmNativeAd. getInformationEntity copies the ad's title, content, image URL
 * and image list into an ADMobGenInformationEntity. Exposure and clicks are reported through the
 * AdmAd given by setAdmAd, anchored on getTopClickView, and are skipped until both exist.
 */
package cn.ixdania.admobgensdk.admob.widget;

import admsdk.library.bean.IAdmNativeAd;
import admsdk.library.business.AdmAd;

import android.content.Context;
import android.view.View;

import cn.ixdania.admobgensdk.biz.widget.information.ADMobGenInformationCustomBase;
import cn.ixdania.admobgensdk.entity.ADMobGenInformationEntity;

public class InformationCustom extends ADMobGenInformationCustomBase {

    public InformationCustom(Context context) {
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
    public ADMobGenInformationEntity getInformationEntity(Object ad) {
        // A null ad yields a null entity; a non-null object of another type throws
        // ClassCastException at the cast.
        return buildInformationEntity((IAdmNativeAd) ad);
    }

    @Override
    public void onExposure(Object ad) {
        recordImpression((IAdmNativeAd) ad);
    }

    @Override
    public boolean clickAdImp(Object ad, View view) {
        return handleClick((IAdmNativeAd) ad, view);
    }

    public void recordImpression(IAdmNativeAd ad) {
        if (ad != null && getTopClickView() != null && admAd != null) {
            admAd.informationRecordImpression(getTopClickView(), ad);
        }
    }

    public ADMobGenInformationEntity buildInformationEntity(IAdmNativeAd ad) {
        if (ad != null) {
            // The fourth constructor argument is always false here, and the image list is attached
            // after construction rather than through the constructor.
            ADMobGenInformationEntity entity = new ADMobGenInformationEntity(ad.getTitle(), ad.getContent(),
                    ad.getImageUrl(), false);
            entity.setImageList(ad.getImageList());
            return entity;
        } else {
            return null;
        }
    }

    /**
     * Returns true only when the click was forwarded to AdmAd; a missing ad, top click view or
     * AdmAd gives false and reports nothing.
     */
    public boolean handleClick(IAdmNativeAd ad, View view) {
        boolean result = false;
        if (ad != null && getTopClickView() != null && admAd != null) {
            result = true;
            admAd.informationHandleClick(getTopClickView(), ad);
        }
        return result;
    }


    @Override
    protected String getLogTag() {
        return "Information_AdMob";
    }
}
