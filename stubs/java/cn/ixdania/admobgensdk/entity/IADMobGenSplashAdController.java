// Stand-in for the ad-aggregation SDK's IADMobGenSplashAdController: what a network adapter's splash controller does.
package cn.ixdania.admobgensdk.entity;

import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;

public interface IADMobGenSplashAdController {

    /**
     * Shows the network's splash in the container. True when a load was started; its result then
     * reaches the listener.
     */
    boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenSplashAdListener listener);

    void destroyAd();
}
