// Stand-in for the ad-aggregation SDK's ADMobGenRewardVodAdListener: what a reward video reports to the app.
package cn.ixdania.admobgensdk.ad.listener;

import cn.ixdania.admobgensdk.ad.rewardvod.IADMobGenRewardVod;

public interface ADMobGenRewardVodAdListener {

    void onADReceiv(IADMobGenRewardVod rewardVod);

    void onVideoCached(IADMobGenRewardVod rewardVod);

    void onADExposure(IADMobGenRewardVod rewardVod);

    void onADClick(IADMobGenRewardVod rewardVod);

    void onVideoComplete(IADMobGenRewardVod rewardVod);

    void onReward(IADMobGenRewardVod rewardVod);

    void onADClose(IADMobGenRewardVod rewardVod);

    void onADFailed(String error);
}
