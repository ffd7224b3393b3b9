// Stand-in for the Baidu Mobads SDK's AdViewListener: events of a Baidu banner.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {

    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdClose(JSONObject info);

    void onAdSwitch();
}
