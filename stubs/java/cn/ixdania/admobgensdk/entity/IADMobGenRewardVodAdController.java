// Stand-in for the ad-aggregation SDK's IADMobGenRewardVodAdController: what a network adapter's reward video controller does.
package cn.ixdania.admobgensdk.entity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;

public interface IADMobGenRewardVodAdController {

    /**
     * True when a load was started; its result then reaches the callback.
     */
    boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, IADMobGenRewardVodAdCallBack callBack);

    void destroyAd();
}
