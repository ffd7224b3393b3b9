// Stand-in for the ad-aggregation SDK's IADMobGenNativeAd: the data of one native ad the app lays out itself.
package cn.ixdania.admobgensdk.entity;

public interface IADMobGenNativeAd {

    String getTitle();

    String getDescription();

    String getImageUrl();
}
