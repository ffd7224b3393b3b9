// Stand-in for the ad-aggregation SDK's ADMobGenDrawVod: loads full-screen video feed ads through the first platform able to serve them.
package cn.ixdania.admobgensdk.ad.drawvod;

import android.app.Activity;
import android.util.Log;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenDrawVodListener;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenDrawVod;
import cn.ixdania.admobgensdk.entity.IADMobGenDrawVodAdController;

import java.util.List;

/**
 * loadAd(count) tries the platforms given to initSdk in order, like a banner; the app's listener
 * gets the loaded ads in one list (each one's view goes into a full-screen page and is rendered),
 * or onADFailed when no platform is left.
 */
public class ADMobGenDrawVod implements IADMobGenAd {

    private static final String TAG = "ADMobGen_DrawVod";
    private static final String CONTROLLER = "drawvod.ADMobGenDrawVodAdControllerImp";

    private final Activity activity;
    private final int adIndex;
    private boolean destroy;
    private int count;
    private ADMobGenDrawVodListener listener;
    private IADMobGenDrawVodAdController controller;
    private int platformIndex;

    public ADMobGenDrawVod(Activity activity) {
        this(activity, 0);
    }

    public ADMobGenDrawVod(Activity activity, int adIndex) {
        this.activity = activity;
        this.adIndex = adIndex;
    }

    public void setListener(ADMobGenDrawVodListener listener) {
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
    public ADMobGenDrawVod getParam() {
        return this;
    }

    @Override
    public int getInformationOrNativeType() {
        return 0;
    }

    private void loadFrom(int start, String error) {
        releaseController();
        List<String> platforms = ADMobGenSDK.instance().getPlatforms();
        for (int i = start; i < platforms.size(); i++) {
            String platform = platforms.get(i);
            IADMobGenDrawVodAdController candidate = ADMobGenSDK.instance().createPlatformObject(platform, CONTROLLER, IADMobGenDrawVodAdController.class);
            if (candidate == null) {
                continue;
            }
            controller = candidate;
            platformIndex = i;
            if (candidate.loadAd(this, ADMobGenSDK.instance().getConfiguration(platform), count, new PlatformListener(candidate))) {
                return;
            }
            Log.i(TAG, platform + " started no draw video load");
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

    private class PlatformListener implements ADMobGenDrawVodListener {

        private final IADMobGenDrawVodAdController owner;

        PlatformListener(IADMobGenDrawVodAdController owner) {
            this.owner = owner;
        }

        private boolean isCurrent() {
            return !destroy && owner == controller && listener != null;
        }

        @Override
        public void onADReceiv(List<IADMobGenDrawVod> drawVods) {
            if (isCurrent()) {
                listener.onADReceiv(drawVods);
            }
        }

        @Override
        public void onADFailed(String error) {
            if (!destroy && owner == controller) {
                Log.i(TAG, ADMobGenSDK.instance().getPlatforms().get(platformIndex) + " draw video failed: " + error);
                loadFrom(platformIndex + 1, error);
            }
        }

        @Override
        public void onADExposure(IADMobGenDrawVod drawVod) {
            if (isCurrent()) {
                listener.onADExposure(drawVod);
            }
        }

        @Override
        public void onADClick(IADMobGenDrawVod drawVod) {
            if (isCurrent()) {
                listener.onADClick(drawVod);
            }
        }
    }
}
