// Stand-in for the ad-aggregation SDK's IADMobGenInformationView: a network adapter's view of one feed ad.
package cn.ixdania.admobgensdk.entity;

import android.view.View;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenVideoListener;

public interface IADMobGenInformationView {

    View getInformationAdView();

    void render();

    boolean isVideo();

    void onExposured();

    void setADMobGenVideoListener(ADMobGenVideoListener videoListener);

    void destroy();

    String getSdkName();
}
