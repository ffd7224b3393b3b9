/*
 * Loads a Mintegral reward video for one ad slot. loadAd builds a handler from the reward video id
 * for the ad's index, wraps the handler and the callback in a RewardVodListener, sets that
 * listener on the handler and starts the load. The listener is kept so destroyAd can detach it and
 * drop it. A null or destroyed ad, or a null configuration, makes loadAd return false and load
 * nothing.
 */
package cn.ixdania.admobgensdk.mobvsita.rewardvod;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdController;
import cn.ixdania.admobgensdk.mobvsita.listener.RewardVodListener;

import com.mintegral.msdk.out.MTGRewardVideoHandler;

/**
 * 激励视频控制
 */
public class ADMobGenRewardVodAdControllerImp implements IADMobGenRewardVodAdController {

    private RewardVodListener rewardVodListener;

    @Override
    public boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, IADMobGenRewardVodAdCallBack callBack) {
        if (ad == null || ad.isDestroy() || configuration == null) {
            return false;
        }
        MTGRewardVideoHandler handler = new MTGRewardVideoHandler(configuration.getRewardVodId(ad.getAdIndex(), true));
        // Each load replaces the kept listener, so destroyAd detaches only the most recent one.
        rewardVodListener = new RewardVodListener(handler, callBack);
        handler.setRewardVideoListener(rewardVodListener);
        handler.load();
        return true;
    }

    @Override
    public void destroyAd() {
        // The field is null before any load and after a destroy, so a repeated destroyAd does
        // nothing.
        if (rewardVodListener != null) {
            rewardVodListener.detach();
            rewardVodListener = null;
        }
    }
}
