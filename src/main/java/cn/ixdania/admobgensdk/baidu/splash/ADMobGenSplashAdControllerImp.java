/*
 * Starts a Baidu splash. loadAd creates a SplashAd for the splash id in the given container, with
 * a SplashAdListener wrapping the caller's listener. It keeps the SplashAd so destroyAd can
 * destroy it.
 */
package cn.ixdania.admobgensdk.baidu.splash;

import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.baidu.listener.SplashAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenSplashAdController;

import com.baidu.mobads.SplashAd;

/**
 * 开屏广告控制
 */
public class ADMobGenSplashAdControllerImp implements IADMobGenSplashAdController {

    private SplashAd splashAd;

    @Override
    public boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenSplashAdListener listener) {
        if (container == null || ad == null || ad.isDestroy() || configuration == null) {
            return false;
        }
        // No load call follows: the SplashAd is only created and kept in the field.
        splashAd = new SplashAd(ad.getActivity(), container, new SplashAdListener(listener), configuration.getSplashId(ad.getAdIndex(), true));
        return true;
    }

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }
}
