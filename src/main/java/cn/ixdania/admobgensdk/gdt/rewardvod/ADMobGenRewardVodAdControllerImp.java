/*
 * Loads a GDT reward video. loadAd creates a GDTRewardVod, then builds a RewardVideoAD with the
 * app id, the reward id and a RewardVodListener holding both that object and the callback. It
 * hands the video to the object and starts the load. The GDTRewardVod, not this controller, keeps
 * the video.
 */
package cn.ixdania.admobgensdk.gdt.rewardvod;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdController;
import cn.ixdania.admobgensdk.gdt.listener.RewardVodListener;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 激励视频控制
 */
public class ADMobGenRewardVodAdControllerImp implements IADMobGenRewardVodAdController {

    @Override
    public boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, IADMobGenRewardVodAdCallBack callBack) {
        if (ad == null || ad.isDestroy() || configuration == null) {
            return false;
        }
        // Made before the video because the listener needs it; setRewardVideoAD runs before loadAD
        // so the object already holds the video by the time it can be shown.
        GDTRewardVod rewardVod = new GDTRewardVod();
        RewardVideoAD rewardVideoAD = new RewardVideoAD(ad.getActivity(), configuration.getAppId(), configuration.getRewardVodId(ad.getAdIndex(), true), new RewardVodListener(rewardVod, callBack));
        rewardVod.setRewardVideoAD(rewardVideoAD);
        rewardVideoAD.loadAD();
        return true;
    }

    /**
     * The video is held by the GDTRewardVod handed to the app, not here.
     */
    @Override
    public void destroyAd() {
    }
}
