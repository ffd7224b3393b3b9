// Stand-in for the ad-aggregation SDK's ADMobGenSDK: starts the network adapters and finds their classes by platform name.
package cn.ixdania.admobgensdk.common;

import android.content.Context;
import android.util.Log;

import cn.ixdania.admobgensdk.entity.ADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.ADMobGenSdkConfig;
import cn.ixdania.admobgensdk.entity.DownloadTipType;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ADMobGenSDK {

    private static final String TAG = "ADMobGen_Inner_Log";
    private static final String ADAPTER_PACKAGE = "cn.ixdania.admobgensdk.";
    private static final ADMobGenSDK INSTANCE = new ADMobGenSDK();

    private Context context;
    private boolean debug;
    /**
     * The real SDK reads this from its server; the stand-in has no server, so downloads start
     * without asking.
     */
    private final int downLoadTip = DownloadTipType.NO_TIP;
    private final Map<String, IADMobGenConfiguration> configurations = new LinkedHashMap<>();

    private ADMobGenSDK() {
    }

    public static ADMobGenSDK instance() {
        return INSTANCE;
    }

    /**
     * Gives each platform its configuration, in the order given, and runs the platform's
     * SdkInitImp where its adapter has one. A later call replaces the platforms of an earlier one.
     */
    public void initSdk(Context context, ADMobGenSdkConfig config) {
        this.context = context.getApplicationContext();
        this.debug = config.isDebug();
        configurations.clear();
        for (String platform : config.getPlatforms()) {
            IADMobGenConfiguration configuration = placeholderConfiguration(platform);
            configurations.put(platform, configuration);
            ISdkInit sdkInit = createPlatformObject(platform, "SdkInitImp", ISdkInit.class);
            if (sdkInit != null) {
                sdkInit.beforInit();
                sdkInit.init(configuration);
            }
        }
    }

    public Context getAdMobSdkContext() {
        return context;
    }

    public boolean isOpenDebugLog() {
        return debug;
    }

    public int getDownLoadTip() {
        return downLoadTip;
    }

    /**
     * The platforms given to initSdk, in the order ads try them.
     */
    public List<String> getPlatforms() {
        return new ArrayList<>(configurations.keySet());
    }

    public IADMobGenConfiguration getConfiguration(String platform) {
        return configurations.get(platform);
    }

    /**
     * Creates the adapter class named className (relative to the platform's package, e.g.
     * "banner.ADMobGenBannerAdControllerImp"); null when that adapter has no such class.
     */
    public <T> T createPlatformObject(String platform, String className, Class<T> type) {
        String name = ADAPTER_PACKAGE + platform.toLowerCase(Locale.US) + "." + className;
        try {
            Class<?> found = Class.forName(name);
            if (!type.isAssignableFrom(found)) {
                return null;
            }
            return type.cast(found.newInstance());
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + name, e);
            return null;
        }
    }

    /**
     * The real SDK fetches each network's app id and position ids from its server for the app id
     * given to initSdk. The stand-in has fixed placeholder ids: InMobi reads its ids as numbers and
     * Toutiao its app id as "appId|appName"; Toutiao's second feed id is a video position. Where a
     * platform has fewer ids than another, an ad with a higher index gets "" there and so is served
     * by a later platform.
     */
    private static IADMobGenConfiguration placeholderConfiguration(String platform) {
        String name = platform.toLowerCase(Locale.US);
        if ("inmobi".equals(name)) {
            return new ADMobGenConfiguration(platform, "inmobi_account",
                    ids("1001", "1002", "1003"), ids("2001", "2002"), ids("3001"), ids("4001"));
        }
        if ("toutiao".equals(name)) {
            return new ADMobGenConfiguration(platform, "toutiao_app|weltera",
                    ids(name + "_banner_0", name + "_banner_1"), ids(name + "_native_0", name + "_video_1"), ids(name + "_reward_0"), ids(name + "_splash_0"));
        }
        return new ADMobGenConfiguration(platform, name + "_app",
                ids(name + "_banner_0", name + "_banner_1"), ids(name + "_native_0"), ids(name + "_reward_0"), ids(name + "_splash_0"));
    }

    private static String[] ids(String... ids) {
        return ids;
    }
}
