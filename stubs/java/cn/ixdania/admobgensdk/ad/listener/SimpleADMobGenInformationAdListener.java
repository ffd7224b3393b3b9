// Stand-in for the ad-aggregation SDK's SimpleADMobGenInformationAdListener: a feed ad listener that ignores every event.
package cn.ixdania.admobgensdk.ad.listener;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

public class SimpleADMobGenInformationAdListener implements ADMobGenInformationAdListener {

    @Override
    public void onADReceiv(IADMobGenInformation adMobGenInformation) {
    }

    @Override
    public void onADFailed(String error) {
    }

    @Override
    public void onADExposure(IADMobGenInformation adMobGenInformation) {
    }

    @Override
    public void onADClick(IADMobGenInformation adMobGenInformation) {
    }

    @Override
    public void onADClose(IADMobGenInformation adMobGenInformation) {
    }
}
