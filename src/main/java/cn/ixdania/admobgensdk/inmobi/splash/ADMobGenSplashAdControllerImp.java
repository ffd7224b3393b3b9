/*
 * Shows an InMobi native ad as a splash. loadAd checks that InMobi was started and turns the
 * splash id into a numeric place id. It then loads an InMobiNative whose SplashAdListener gets the
 * ad, the container, the display width and the caller's listener. destroyAd releases that listener
 * before destroying the native ad.
 */
package cn.ixdania.admobgensdk.inmobi.splash;

import android.util.Log;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenSplashAdController;
import cn.ixdania.admobgensdk.inmobi.InMobiInitManager;
import cn.ixdania.admobgensdk.inmobi.listener.SplashAdListener;

import com.inmobi.ads.InMobiNative;

/**
 * description：开屏广告，InMobi原生广告渲染为开屏
 */
public class ADMobGenSplashAdControllerImp implements IADMobGenSplashAdController {

    private SplashAdListener splashListener;

    private InMobiNative inMobiNative;

    @Override
    public boolean loadAd(IADMobGenAd iadMobGenAd, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenSplashAdListener listener) {
        if (iadMobGenAd == null || iadMobGenAd.isDestroy() || container == null || configuration == null) {
            return false;
        }
        // Without a successful init, no request is made and the caller gets false.
        if (!InMobiInitManager.getInstance().isInitSuccess()) {
            Log.i("ADMobGen_Inner_Log", configuration.getSdkName() + " splash ad load failed because of init not success");
            return false;
        }
        // Stays 0 if the id does not parse, for example "abc", so the check below returns false;
        // "123" gives 123 and the load goes on.
        long placeId = 0L;
        try {
            placeId = Long.parseLong(configuration.getSplashId(iadMobGenAd.getAdIndex(), true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Zero and negative ids are refused as well as unparsable ones.
        if (placeId <= 0L) {
            return false;
        }
        // The listener gets the display's width in pixels along with the container it fills.
        splashListener = new SplashAdListener(iadMobGenAd, container, container.getResources().getDisplayMetrics().widthPixels, listener);
        inMobiNative = new InMobiNative(iadMobGenAd.getActivity(), placeId, splashListener);
        inMobiNative.setDownloaderEnabled(true);
        inMobiNative.load();
        return true;
    }

    @Override
    public void destroyAd() {
        // The listener is released before the native ad is destroyed.
        if (splashListener != null) {
            splashListener.release();
            splashListener = null;
        }
        if (inMobiNative != null) {
            inMobiNative.destroy();
            inMobiNative = null;
        }
    }
}
