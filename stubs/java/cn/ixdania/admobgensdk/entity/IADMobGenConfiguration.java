// Stand-in for the ad-aggregation SDK's IADMobGenConfiguration: one network's app id and position ids.
package cn.ixdania.admobgensdk.entity;

/**
 * The boolean the adapters pass (always true) says the id is asked for a load; the stand-in answers
 * the same either way. An index with no configured id gives "".
 */
public interface IADMobGenConfiguration {

    String getSdkName();

    String getAppId();

    String getBannerId(int index, boolean isLoad);

    String getNativeId(int index, int informationOrNativeType, boolean isLoad);

    String getRewardVodId(int index, boolean isLoad);

    String getSplashId(int index, boolean isLoad);
}
