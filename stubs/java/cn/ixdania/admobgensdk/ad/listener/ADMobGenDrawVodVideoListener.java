// Stand-in for the ad-aggregation SDK's ADMobGenDrawVodVideoListener: playback events of a full-screen video feed ad.
package cn.ixdania.admobgensdk.ad.listener;

import cn.ixdania.admobgensdk.entity.IADMobGenDrawVod;

public interface ADMobGenDrawVodVideoListener {

    void onVideoLoad(IADMobGenDrawVod drawVod);

    void onVideoError(IADMobGenDrawVod drawVod, String error);
}
