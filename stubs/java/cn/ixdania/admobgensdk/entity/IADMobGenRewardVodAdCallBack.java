// Stand-in for the ad-aggregation SDK's IADMobGenRewardVodAdCallBack: how a network adapter reports a reward video.
package cn.ixdania.admobgensdk.entity;

import cn.ixdania.admobgensdk.ad.rewardvod.IADMobGenRewardVod;

public interface IADMobGenRewardVodAdCallBack {

    void onADReceiv(IADMobGenRewardVod rewardVod);

    void onVideoCached(IADMobGenRewardVod rewardVod);

    void onADExposure(IADMobGenRewardVod rewardVod);

    void onADClick(IADMobGenRewardVod rewardVod);

    void onVideoComplete(IADMobGenRewardVod rewardVod);

    void onReward(IADMobGenRewardVod rewardVod);

    void onADClose(IADMobGenRewardVod rewardVod);

    void onADFailed(String error);
}
