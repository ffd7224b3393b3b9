// Stand-in for the ad-aggregation SDK's ADMobGenNative: loads native ads, which the app lays out itself, through the first platform able to serve them.
package cn.ixdania.admobgensdk.ad.nativead;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.PlatformChain;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenNativeListener;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenNativeAd;
import cn.ixdania.admobgensdk.entity.IADMobGenNativeAdController;

import java.util.List;

/**
 * loadAd(count) tries the platforms given to initSdk in order, like a banner; the app's listener
 * gets the loaded ads in one list, or onADFailed when no platform is left.
 */
public class ADMobGenNative implements IADMobGenAd {

    private static final String TAG = "ADMobGen_Native";
    private static final String CONTROLLER = "nativead.ADMobGenNativeAdControllerImp";

    private final Activity activity;
    private final int nativeType;
    private final int adIndex;
    private int count;
    private ADMobGenNativeListener listener;

    private final PlatformChain<IADMobGenNativeAdController> chain = new PlatformChain<IADMobGenNativeAdController>(TAG, "native", IADMobGenNativeAdController.class, CONTROLLER) {
        @Override
        protected boolean start(IADMobGenNativeAdController controller, String platform) {
            return controller.loadAd(ADMobGenNative.this, ADMobGenSDK.instance().getConfiguration(platform), count, new PlatformListener(controller));
        }

        @Override
        protected void release(IADMobGenNativeAdController controller) {
            controller.destroyAd();
        }

        @Override
        protected void exhausted(String error) {
            if (listener != null) {
                listener.onADFailed(error);
            }
        }
    };

    public ADMobGenNative(Activity activity, int nativeType) {
        this(activity, nativeType, 0);
    }

    public ADMobGenNative(Activity activity, int nativeType, int adIndex) {
        this.activity = activity;
        this.nativeType = nativeType;
        this.adIndex = adIndex;
    }

    public void setListener(ADMobGenNativeListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        if (!chain.isDestroyed()) {
            this.count = count;
            chain.load();
        }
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
    public ADMobGenNative getParam() {
        return this;
    }

    @Override
    public int getInformationOrNativeType() {
        return nativeType;
    }

    private class PlatformListener implements ADMobGenNativeListener {

        private final IADMobGenNativeAdController owner;

        PlatformListener(IADMobGenNativeAdController owner) {
            this.owner = owner;
        }

        @Override
        public void onADReceiv(List<IADMobGenNativeAd> nativeAds) {
            if (chain.isCurrent(owner) && listener != null) {
                listener.onADReceiv(nativeAds);
            }
        }

        @Override
        public void onADFailed(String error) {
            chain.next(owner, error);
        }
    }
}
