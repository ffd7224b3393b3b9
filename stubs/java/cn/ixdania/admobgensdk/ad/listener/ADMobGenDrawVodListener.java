// Stand-in for the ad-aggregation SDK's ADMobGenDrawVodListener: events of a full-screen video feed ad.
package cn.ixdania.admobgensdk.ad.listener;

import cn.ixdania.admobgensdk.entity.IADMobGenDrawVod;

import java.util.List;

public interface ADMobGenDrawVodListener {

    void onADReceiv(List<IADMobGenDrawVod> drawVods);

    void onADFailed(String error);

    void onADExposure(IADMobGenDrawVod drawVod);

    void onADClick(IADMobGenDrawVod drawVod);
}
