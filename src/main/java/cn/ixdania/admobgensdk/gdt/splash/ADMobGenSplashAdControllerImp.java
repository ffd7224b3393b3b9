package cn.ixdania.admobgensdk.gdt.splash;

import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenSplashAdController;
import cn.ixdania.admobgensdk.gdt.listener.SplashListener;

import com.qq.e.ads.splash.SplashAD;

/**
 * 闪屏广告控制
 */
public class ADMobGenSplashAdControllerImp implements IADMobGenSplashAdController {

    @Override
    public boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenSplashAdListener listener) {
        if (container == null || ad == null || ad.isDestroy() || configuration == null) {
            return false;
        }
        // The splash loads and shows itself in the container once created.
        new SplashAD(ad.getActivity(), container, configuration.getAppId(), configuration.getSplashId(ad.getAdIndex(), true), new SplashListener(listener), 0);
        return true;
    }

    /**
     * The splash is not kept: GDT's splash has nothing to release.
     */
    @Override
    public void destroyAd() {
    }
}
