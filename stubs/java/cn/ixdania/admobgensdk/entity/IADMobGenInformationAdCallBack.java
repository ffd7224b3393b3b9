// Stand-in for the ad-aggregation SDK's IADMobGenInformationAdCallBack: how a network adapter reports one feed ad request.
package cn.ixdania.admobgensdk.entity;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

public interface IADMobGenInformationAdCallBack {

    /**
     * The ad object the app created and loads through.
     */
    ADMobGenInformation getAdMobGenInformation();

    /**
     * The feed ad this request hands to the app; it exists before the network answers.
     */
    IADMobGenInformation getIadMobGenInformation();

    void onADReceiv(IADMobGenInformationView informationView);

    void onADFailed(String error);

    void onADRenderSuccess();

    void onADRenderFailed(IADMobGenInformationView informationView);

    void onADExposure();

    void onADClick();
}
