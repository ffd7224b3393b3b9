/*
 * Shows a Mintegral native ad as a splash. loadAd builds a native handler from the splash id for
 * the ad's index and from the ad's activity. It passes that handler, the container, the ad and the
 * splash listener to a BannerSplashNativeListener, sets it as the handler's listener and starts
 * the load. The kept listener is what destroyAd releases.
 */
package cn.ixdania.admobgensdk.mobvsita.splash;

import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenSplashAdController;
import cn.ixdania.admobgensdk.mobvsita.listener.BannerSplashNativeListener;

import com.mintegral.msdk.out.MtgNativeHandler;

/**
 * 开屏广告控制，Mintegral原生广告渲染为开屏
 */
public class ADMobGenSplashAdControllerImp implements IADMobGenSplashAdController {

    private BannerSplashNativeListener nativeListener;

    @Override
    public boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenSplashAdListener listener) {
        // On any missing argument or a destroyed ad, loadAd returns false and nothing reaches the
        // splash listener. The caller learns of the refusal only from the return value.
        if (container == null || ad == null || ad.isDestroy() || configuration == null || listener == null) {
            return false;
        }
        MtgNativeHandler nativeHandler = new MtgNativeHandler(
                MtgNativeHandler.getNativeProperties(configuration.getSplashId(ad.getAdIndex(), true)), ad.getActivity());
        nativeListener = new BannerSplashNativeListener(ad, true, container, nativeHandler, listener);
        // The listener is set before load so that it receives the result of this load.
        nativeHandler.setAdListener(nativeListener);
        nativeHandler.load();
        return true;
    }

    @Override
    public void destroyAd() {
        // Releasing the listener also releases its native handler.
        if (nativeListener != null) {
            nativeListener.release();
            // The field is cleared so that a second destroyAd does not release the listener again.
            nativeListener = null;
        }
    }
}
