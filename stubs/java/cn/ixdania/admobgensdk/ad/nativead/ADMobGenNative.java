// Stand-in for the ad-aggregation SDK's ADMobGenNative: loads native ads, which the app lays out itself, through the first platform able to serve them.
package cn.ixdania.admobgensdk.ad.nativead;

import android.app.Activity;
import android.util.Log;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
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
    private boolean destroy;
    private int count;
    private ADMobGenNativeListener listener;
    private IADMobGenNativeAdController controller;
    private int platformIndex;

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
        if (!destroy) {
            this.count = count;
            loadFrom(0, "no ad platform");
        }
    }

    public void destroy() {
        destroy = true;
        releaseController();
    }

    @Override
    public boolean isDestroy() {
        return destroy;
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

    private void loadFrom(int start, String error) {
        releaseController();
        List<String> platforms = ADMobGenSDK.instance().getPlatforms();
        for (int i = start; i < platforms.size(); i++) {
            String platform = platforms.get(i);
            IADMobGenNativeAdController candidate = ADMobGenSDK.instance().createPlatformObject(platform, CONTROLLER, IADMobGenNativeAdController.class);
            if (candidate == null) {
                continue;
            }
            controller = candidate;
            platformIndex = i;
            if (candidate.loadAd(this, ADMobGenSDK.instance().getConfiguration(platform), count, new PlatformListener(candidate))) {
                return;
            }
            Log.i(TAG, platform + " started no native load");
            releaseController();
        }
        if (listener != null) {
            listener.onADFailed(error);
        }
    }

    private void releaseController() {
        if (controller != null) {
            controller.destroyAd();
            controller = null;
        }
    }

    private class PlatformListener implements ADMobGenNativeListener {

        private final IADMobGenNativeAdController owner;

        PlatformListener(IADMobGenNativeAdController owner) {
            this.owner = owner;
        }

        @Override
        public void onADReceiv(List<IADMobGenNativeAd> nativeAds) {
            if (!destroy && owner == controller && listener != null) {
                listener.onADReceiv(nativeAds);
            }
        }

        @Override
        public void onADFailed(String error) {
            if (!destroy && owner == controller) {
                Log.i(TAG, ADMobGenSDK.instance().getPlatforms().get(platformIndex) + " native failed: " + error);
                loadFrom(platformIndex + 1, error);
            }
        }
    }
}
