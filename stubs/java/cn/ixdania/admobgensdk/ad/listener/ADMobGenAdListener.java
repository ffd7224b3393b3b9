// Stand-in for the ad-aggregation SDK's ADMobGenAdListener: the events every kind of ad reports.
package cn.ixdania.admobgensdk.ad.listener;

public interface ADMobGenAdListener {

    void onADReceiv();

    void onADFailed(String error);

    void onADClick();
}
