// Stand-in for the ad-aggregation SDK's ADMobGenNativeListener: the result of a native ad request.
package cn.ixdania.admobgensdk.ad.listener;

import cn.ixdania.admobgensdk.entity.IADMobGenNativeAd;

import java.util.List;

public interface ADMobGenNativeListener {

    void onADReceiv(List<IADMobGenNativeAd> nativeAds);

    void onADFailed(String error);
}
