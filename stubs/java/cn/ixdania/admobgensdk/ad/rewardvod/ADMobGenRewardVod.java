// Stand-in for the ad-aggregation SDK's ADMobGenRewardVod: loads a reward video through the first platform able to serve it.
package cn.ixdania.admobgensdk.ad.rewardvod;

import android.app.Activity;
import android.util.Log;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenRewardVodAdListener;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdController;

import java.util.List;

/**
 * loadAd tries the platforms given to initSdk in order, like a banner. The app's listener gets the
 * loaded video in onADReceiv and shows it with showRewardVideo; it hears onADFailed only when no
 * platform is left.
 */
public class ADMobGenRewardVod implements IADMobGenAd {

    private static final String TAG = "ADMobGen_RewardVod";
    private static final String CONTROLLER = "rewardvod.ADMobGenRewardVodAdControllerImp";

    private final Activity activity;
    private final int adIndex;
    private boolean destroy;
    private ADMobGenRewardVodAdListener listener;
    private IADMobGenRewardVodAdController controller;
    private int platformIndex;

    public ADMobGenRewardVod(Activity activity) {
        this(activity, 0);
    }

    public ADMobGenRewardVod(Activity activity, int adIndex) {
        this.activity = activity;
        this.adIndex = adIndex;
    }

    public void setListener(ADMobGenRewardVodAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (!destroy) {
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
    public ADMobGenRewardVod getParam() {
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
            IADMobGenRewardVodAdController candidate = ADMobGenSDK.instance().createPlatformObject(platform, CONTROLLER, IADMobGenRewardVodAdController.class);
            if (candidate == null) {
                continue;
            }
            controller = candidate;
            platformIndex = i;
            if (candidate.loadAd(this, ADMobGenSDK.instance().getConfiguration(platform), new PlatformCallBack(candidate))) {
                return;
            }
            Log.i(TAG, platform + " started no reward video load");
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

    /**
     * Passes on what one platform's controller reports, as long as that controller is the current
     * one.
     */
    private class PlatformCallBack implements IADMobGenRewardVodAdCallBack {

        private final IADMobGenRewardVodAdController owner;

        PlatformCallBack(IADMobGenRewardVodAdController owner) {
            this.owner = owner;
        }

        private boolean isCurrent() {
            return !destroy && owner == controller && listener != null;
        }

        @Override
        public void onADReceiv(IADMobGenRewardVod rewardVod) {
            if (isCurrent()) {
                listener.onADReceiv(rewardVod);
            }
        }

        @Override
        public void onVideoCached(IADMobGenRewardVod rewardVod) {
            if (isCurrent()) {
                listener.onVideoCached(rewardVod);
            }
        }

        @Override
        public void onADExposure(IADMobGenRewardVod rewardVod) {
            if (isCurrent()) {
                listener.onADExposure(rewardVod);
            }
        }

        @Override
        public void onADClick(IADMobGenRewardVod rewardVod) {
            if (isCurrent()) {
                listener.onADClick(rewardVod);
            }
        }

        @Override
        public void onVideoComplete(IADMobGenRewardVod rewardVod) {
            if (isCurrent()) {
                listener.onVideoComplete(rewardVod);
            }
        }

        @Override
        public void onReward(IADMobGenRewardVod rewardVod) {
            if (isCurrent()) {
                listener.onReward(rewardVod);
            }
        }

        @Override
        public void onADClose(IADMobGenRewardVod rewardVod) {
            if (isCurrent()) {
                listener.onADClose(rewardVod);
            }
        }

        @Override
        public void onADFailed(String error) {
            if (!destroy && owner == controller) {
                Log.i(TAG, ADMobGenSDK.instance().getPlatforms().get(platformIndex) + " reward video failed: " + error);
                loadFrom(platformIndex + 1, error);
            }
        }
    }
}
