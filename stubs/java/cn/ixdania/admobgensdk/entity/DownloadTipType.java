// Stand-in for the ad-aggregation SDK's DownloadTipType: whether a tap on an app-download ad asks first.
package cn.ixdania.admobgensdk.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;

public final class DownloadTipType {

    /** Downloads start without asking. */
    public static final int NO_TIP = 0;
    /** Every download asks first. */
    public static final int ALWAYS_TIP = 1;
    /** Downloads ask first when not on Wi-Fi. */
    public static final int TIP_WITHOUT_WIFI = 2;

    private DownloadTipType() {
    }

    public static boolean needShowTipDialog() {
        int tip = ADMobGenSDK.instance().getDownLoadTip();
        return tip == ALWAYS_TIP || (tip == TIP_WITHOUT_WIFI && !isWifi());
    }

    private static boolean isWifi() {
        Context context = ADMobGenSDK.instance().getAdMobSdkContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
