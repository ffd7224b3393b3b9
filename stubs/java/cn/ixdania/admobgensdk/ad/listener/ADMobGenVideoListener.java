// Stand-in for the ad-aggregation SDK's ADMobGenVideoListener: playback events of a video feed ad.
package cn.ixdania.admobgensdk.ad.listener;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

public interface ADMobGenVideoListener {

    void onVideoLoad(IADMobGenInformation adMobGenInformation);

    void onVideoStart(IADMobGenInformation adMobGenInformation);

    void onVideoPause(IADMobGenInformation adMobGenInformation);

    void onVideoComplete(IADMobGenInformation adMobGenInformation);

    void onVideoError(IADMobGenInformation adMobGenInformation, String error);
}
