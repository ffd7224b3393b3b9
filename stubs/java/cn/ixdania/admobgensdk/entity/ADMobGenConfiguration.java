// Stand-in for the ad-aggregation SDK's per-network configuration, which the real SDK fetches from its server.
package cn.ixdania.admobgensdk.entity;

public class ADMobGenConfiguration implements IADMobGenConfiguration {

    private final String sdkName;
    private final String appId;
    private final String[] bannerIds;
    private final String[] nativeIds;
    private final String[] rewardVodIds;
    private final String[] splashIds;

    public ADMobGenConfiguration(String sdkName, String appId, String[] bannerIds, String[] nativeIds, String[] rewardVodIds, String[] splashIds) {
        this.sdkName = sdkName;
        this.appId = appId;
        this.bannerIds = bannerIds;
        this.nativeIds = nativeIds;
        this.rewardVodIds = rewardVodIds;
        this.splashIds = splashIds;
    }

    @Override
    public String getSdkName() {
        return sdkName;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getBannerId(int index, boolean isLoad) {
        return idAt(bannerIds, index);
    }

    /**
     * One list of feed ids serves every information type, native ads and draw videos.
     */
    @Override
    public String getNativeId(int index, int informationOrNativeType, boolean isLoad) {
        return idAt(nativeIds, index);
    }

    @Override
    public String getRewardVodId(int index, boolean isLoad) {
        return idAt(rewardVodIds, index);
    }

    @Override
    public String getSplashId(int index, boolean isLoad) {
        return idAt(splashIds, index);
    }

    private static String idAt(String[] ids, int index) {
        return index >= 0 && index < ids.length ? ids[index] : "";
    }
}
