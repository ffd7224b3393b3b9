// Stand-in for the ad-aggregation SDK's IADMobGenBannerAdController: what a network adapter's banner controller does.
package cn.ixdania.admobgensdk.entity;

import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;

public interface IADMobGenBannerAdController {

    RelativeLayout createBannerContainer(IADMobGenAd ad);

    /**
     * True when a load was started; its result then reaches the listener.
     */
    boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenBannerAdListener listener);

    void destroyAd();
}
