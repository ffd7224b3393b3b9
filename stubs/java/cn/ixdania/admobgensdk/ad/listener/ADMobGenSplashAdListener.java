// Stand-in for the ad-aggregation SDK's ADMobGenSplashAdListener: what a splash ad reports.
package cn.ixdania.admobgensdk.ad.listener;

public interface ADMobGenSplashAdListener extends ADMobGenAdListener {

    void onADExposure();

    void onAdClose();
}
