// Stand-in for the ad-aggregation SDK's IADMobGenDrawVodAdController: what a network adapter's full-screen video feed controller does.
package cn.ixdania.admobgensdk.entity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenDrawVodListener;

public interface IADMobGenDrawVodAdController {

    /**
     * Asks for count ads. True when a load was started; its result then reaches the listener.
     */
    boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, int count, ADMobGenDrawVodListener listener);

    void destroyAd();
}
