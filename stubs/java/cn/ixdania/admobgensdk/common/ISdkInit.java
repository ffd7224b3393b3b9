// Stand-in for the ad-aggregation SDK's ISdkInit: a network adapter's start-up hook, found as <platform package>.SdkInitImp.
package cn.ixdania.admobgensdk.common;

import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

public interface ISdkInit {

    void beforInit();

    void init(IADMobGenConfiguration configuration);

    String getPlatform();

    String getSdkVersion();
}
