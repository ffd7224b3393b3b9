// Stand-in for the ad-aggregation SDK's IADMobGenAd: what an ad object tells the network adapters.
package cn.ixdania.admobgensdk.ad;

import android.app.Activity;

public interface IADMobGenAd {

    Activity getActivity();

    boolean isDestroy();

    /**
     * Which of the configured position ids this ad uses.
     */
    int getAdIndex();

    /**
     * The ad object itself: a banner is the ViewGroup its adapter puts the ad into.
     */
    Object getParam();

    int getInformationOrNativeType();
}
