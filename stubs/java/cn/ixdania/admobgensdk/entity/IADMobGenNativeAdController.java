// Stand-in for the ad-aggregation SDK's IADMobGenNativeAdController: what a network adapter's native ad controller does.
package cn.ixdania.admobgensdk.entity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenNativeListener;

public interface IADMobGenNativeAdController {

    /**
     * Asks for count ads. True when a load was started; its result then reaches the listener.
     */
    boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, int count, ADMobGenNativeListener listener);

    void destroyAd();
}
