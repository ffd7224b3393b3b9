// Stand-in for the ad-aggregation SDK's ADMobGenInformationAdListener: what a feed ad reports to the app.
package cn.ixdania.admobgensdk.ad.listener;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

public interface ADMobGenInformationAdListener {

    void onADReceiv(IADMobGenInformation adMobGenInformation);

    void onADFailed(String error);

    void onADExposure(IADMobGenInformation adMobGenInformation);

    void onADClick(IADMobGenInformation adMobGenInformation);

    void onADClose(IADMobGenInformation adMobGenInformation);
}
