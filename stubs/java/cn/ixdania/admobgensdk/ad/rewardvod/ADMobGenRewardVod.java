// Stand-in for the ad-aggregation SDK's ADMobGenRewardVod: loads a reward video through the first platform able to serve it.
package cn.ixdania.admobgensdk.ad.rewardvod;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.PlatformChain;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenRewardVodAdListener;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdController;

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
    private ADMobGenRewardVodAdListener listener;

    private final PlatformChain<IADMobGenRewardVodAdController> chain = new PlatformChain<IADMobGenRewardVodAdController>(TAG, "reward video", IADMobGenRewardVodAdController.class, CONTROLLER) {
        @Override
        protected boolean start(IADMobGenRewardVodAdController controller, String platform) {
            return controller.loadAd(ADMobGenRewardVod.this, ADMobGenSDK.instance().getConfiguration(platform), new PlatformCallBack(controller));
        }

        @Override
        protected void release(IADMobGenRewardVodAdController controller) {
            controller.destroyAd();
        }

        @Override
        protected void exhausted(String error) {
            if (listener != null) {
                listener.onADFailed(error);
            }
        }
    };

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
    public ADMobGenRewardVod getParam() {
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
    private class PlatformCallBack implements IADMobGenRewardVodAdCallBack {

        private final IADMobGenRewardVodAdController owner;

        PlatformCallBack(IADMobGenRewardVodAdController owner) {
            this.owner = owner;
        }

        private boolean isCurrent() {
            return chain.isCurrent(owner) && listener != null;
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
            chain.next(owner, error);
        }
    }
}
