/*
 * Sets up the Toutiao ad SDK for the common SDK layer. init parses the app id and app name from
 * the configuration into static fields. getAdManager initializes TTAdSdk with them lazily on its
 * first call, so init has to run before that first call or the SDK starts with a null app id. The
 * built config also takes the debug flag and a download network list from the global ADMobGenSDK
 * instance.
 */
package cn.ixdania.admobgensdk.toutiao;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.common.ISdkInit;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class SdkInitImp implements ISdkInit {

    private static boolean initialized;
    private static String appId, appName;

    public static TTAdManager getAdManager() {
        // The static flag makes initialization happen once per process, so later changes to appId
        // or appName are not applied.
        if (!initialized) {
            TTAdSdk.init(ADMobGenSDK.instance().getAdMobSdkContext(), buildConfig(appId, appName));
            initialized = true;
        }
        return TTAdSdk.getAdManager();
    }

    @Override
    public void init(IADMobGenConfiguration configuration) {
        if (configuration == null) {
            return;
        }
        // the configured app id has the form "appId|appName"
        String config = configuration.getAppId();
        if (config == null || config.length() == 0) {
            return;
        }
        // The bar is escaped because split takes a regex. For example "abc|News" gives appId "abc"
        // and appName "News", while "|" alone yields an empty array, caught below.
        String[] array = config.split("\\|");
        if (array.length == 0) {
            return;
        }
        appId = array[0];
        // With no second part, appName keeps any earlier value, and buildConfig falls back to
        // "toutiao" if it is still null.
        if (array.length > 1) {
            appName = array[1];
        }
    }

    @Override
    public void beforInit() {

    }

    @Override
    public String getPlatform() {
        return "toutiao";
    }

    @Override
    public String getSdkVersion() {
        return "2.3.6";
    }

    private static TTAdConfig buildConfig(String appId, String appName) {
        if (appName == null) {
            appName = "toutiao";
        }
        return new TTAdConfig.Builder().appId(appId).useTextureView(true)
                .appName(appName).titleBarTheme(0)
                .allowShowNotify(true).allowShowPageWhenScreenLock(true)
                .debug(ADMobGenSDK.instance().isOpenDebugLog())
                .directDownloadNetworkType(getDownloadNetworkTypes()).supportMultiProcess(false).build();
    }

    private static int[] getDownloadNetworkTypes() {
        // Download tip 0 passes a five-entry list, 1 an empty list, and any other value a
        // single-entry list.
        switch (ADMobGenSDK.instance().getDownLoadTip()) {
            case 0:
                return new int[]{4, 2, 3, 5, 1};
            case 1:
                return new int[0];
            default:
                return new int[]{4};
        }
    }

}
