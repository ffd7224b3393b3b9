// Stand-in for the ad-aggregation SDK's IADMobGenInformationAdController: what a network adapter's feed ad controller does.
package cn.ixdania.admobgensdk.entity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;

public interface IADMobGenInformationAdController {

    /**
     * True when a load was started; its result then reaches the callback.
     */
    boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, IADMobGenInformationAdCallBack callBack);

    void destroyAd();
}
