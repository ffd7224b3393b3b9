// Stand-in for the ad-aggregation SDK's ADMobGenSplashView: a splash ad that loads through the first platform able to serve it.
package cn.ixdania.admobgensdk.ad.splash;

import android.app.Activity;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.PlatformChain;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenSplashAdController;

/**
 * The app puts this view where the splash shows and calls loadAd. Like a banner, it tries the
 * platforms given to initSdk in order: one with no splash controller, or whose controller starts
 * no load, is skipped; one that answers onADFailed is released and the next one is tried. The
 * app's listener hears onADFailed only when no platform is left, and onAdClose when the splash
 * ends.
 */
public class ADMobGenSplashView extends RelativeLayout implements IADMobGenAd {

    private static final String TAG = "ADMobGen_Splash";
    private static final String CONTROLLER = "splash.ADMobGenSplashAdControllerImp";

    private final Activity activity;
    private final int adIndex;
    private ADMobGenSplashAdListener listener;

    private final PlatformChain<IADMobGenSplashAdController> chain = new PlatformChain<IADMobGenSplashAdController>(TAG, "splash", IADMobGenSplashAdController.class, CONTROLLER) {
        @Override
        protected boolean start(IADMobGenSplashAdController controller, String platform) {
            return controller.loadAd(ADMobGenSplashView.this, ADMobGenSplashView.this, ADMobGenSDK.instance().getConfiguration(platform), new PlatformListener(controller));
        }

        @Override
        protected void release(IADMobGenSplashAdController controller) {
            controller.destroyAd();
        }

        @Override
        protected void released() {
            removeAllViews();
        }

        @Override
        protected void exhausted(String error) {
            if (listener != null) {
                listener.onADFailed(error);
            }
        }
    };

    public ADMobGenSplashView(Activity activity) {
        this(activity, 0);
    }

    public ADMobGenSplashView(Activity activity, int adIndex) {
        super(activity);
        this.activity = activity;
        this.adIndex = adIndex;
    }

    public void setListener(ADMobGenSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        chain.load();
    }

    public void destroy() {
        chain.destroy();
    }

    @Override
    public boolean isDestroy() {
        return chain.isDestroyed();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getAdIndex() {
        return adIndex;
    }

    @Override
    public ADMobGenSplashView getParam() {
        return this;
    }

    @Override
    public int getInformationOrNativeType() {
        return 0;
    }

    /**
     * Passes on what one platform's controller reports, as long as that controller is the current
     * one.
     */
    private class PlatformListener implements ADMobGenSplashAdListener {

        private final IADMobGenSplashAdController owner;

        PlatformListener(IADMobGenSplashAdController owner) {
            this.owner = owner;
        }

        private boolean isCurrent() {
            return chain.isCurrent(owner);
        }

        @Override
        public void onADReceiv() {
            if (isCurrent() && listener != null) {
                listener.onADReceiv();
            }
        }

        @Override
        public void onADFailed(String error) {
            chain.next(owner, error);
        }

        @Override
        public void onADExposure() {
            if (isCurrent() && listener != null) {
                listener.onADExposure();
            }
        }

        @Override
        public void onADClick() {
            if (isCurrent() && listener != null) {
                listener.onADClick();
            }
        }

        @Override
        public void onAdClose() {
            if (isCurrent() && listener != null) {
                listener.onAdClose();
            }
        }
    }
}
