// Stand-in for the ad-aggregation SDK's ADMobGenBannerAdListener: what a banner reports to the app.
package cn.ixdania.admobgensdk.ad.listener;

public interface ADMobGenBannerAdListener extends ADMobGenAdListener {

    void onADExposure();

    void onAdClose();
}
