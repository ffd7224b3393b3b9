/*
 * Loads one AdMob feed ad. loadAd builds an AdmAd from the native id chosen by the ad's index and
 * information type. On success it fills an InformationCustom with the item and passes it to the
 * callback wrapped in an InformationView. When nothing loads, the callback receives onADFailed.
 * destroyAd releases the AdmAd from the latest loadAd; the view's own destroy goes to
 * InformationCustom.
 */
package cn.ixdania.admobgensdk.admob.information;

import admsdk.library.bean.IAdmNativeAd;
import admsdk.library.business.AdmAd;
import admsdk.library.event.AdLoadListener;

import android.view.View;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenVideoListener;
import cn.ixdania.admobgensdk.admob.widget.InformationCustom;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationView;

/**
 * 信息流广告控制，AdMob的广告数据由InformationCustom渲染
 */
public class ADMobGenInformationAdControllerImp implements IADMobGenInformationAdController {

    /**
     * Holds only the most recent request; each loadAd overwrites it.
     */
    private AdmAd admAd;

    @Override
    public boolean loadAd(final IADMobGenAd ad, IADMobGenConfiguration configuration, final IADMobGenInformationAdCallBack callBack) {
        if (ad == null || ad.isDestroy() || configuration == null || callBack == null) {
            return false;
        }
        // The same type value picks the native id here and is passed to InformationCustom below as
        // its ad type.
        final AdmAd admAd = new AdmAd(ad.getActivity(), configuration.getNativeId(ad.getAdIndex(), ad.getInformationOrNativeType(), true));
        this.admAd = admAd;
        admAd.loadInformationData(new AdLoadListener() {
            @Override
            public void onSuccess(IAdmNativeAd nativeAd) {
                InformationCustom custom = new InformationCustom(ad.getActivity());
                custom.setAdmAd(admAd);
                custom.setInfromationAdType(ad.getInformationOrNativeType());
                custom.setPlatfromstr("AdMob");
                custom.setAdMobGenAd(ad);
                custom.setADMobGenInformationAdCallBack(callBack);
                custom.setData(nativeAd);
                // Every setter runs before initView, so the data, type and callback are already in
                // place when the view is built.
                custom.initView();
                // The callback gets the wrapper rather than the raw view; render, exposure and
                // destroy go back to InformationCustom through it.
                callBack.onADReceiv(new InformationView(custom));
            }

            @Override
            public void onFailed() {
                callBack.onADFailed("empty information data");
            }
        });
        return true;
    }

    @Override
    public void destroyAd() {
        if (admAd != null) {
            admAd.onDestroy();
            admAd = null;
        }
    }

    /**
     * The feed ad as the SDK holds it: InformationCustom draws it and reports its render, shows
     * and taps.
     */
    private static class InformationView implements IADMobGenInformationView {

        private final InformationCustom custom;

        InformationView(InformationCustom custom) {
            this.custom = custom;
        }

        @Override
        public View getInformationAdView() {
            return custom;
        }

        @Override
        public void render() {
            custom.render();
        }

        @Override
        public boolean isVideo() {
            // Items from this platform are always reported as non-video here, which is why the
            // video listener setter below ignores its argument.
            return false;
        }

        @Override
        public void onExposured() {
            custom.exposure();
        }

        @Override
        public void setADMobGenVideoListener(ADMobGenVideoListener videoListener) {
        }

        @Override
        public void destroy() {
            custom.destroy();
        }

        @Override
        public String getSdkName() {
            return "AdMob";
        }
    }
}
