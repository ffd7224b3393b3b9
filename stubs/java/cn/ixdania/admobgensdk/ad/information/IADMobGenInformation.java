// Stand-in for the ad-aggregation SDK's IADMobGenInformation: one loaded feed ad as the app holds it.
package cn.ixdania.admobgensdk.ad.information;

import android.view.View;

public interface IADMobGenInformation {

    /**
     * Null when the network handed over no view.
     */
    View getInformationAdView();

    void render();

    void destroy();

    boolean isDestroy();
}
