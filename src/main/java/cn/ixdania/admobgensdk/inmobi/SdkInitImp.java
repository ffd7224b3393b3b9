/*
 * Hands the configured app id to InMobiInitManager as the account id, along with the SDK's
 * context. The manager, not this class, records whether the start succeeded.
 */
package cn.ixdania.admobgensdk.inmobi;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.common.ISdkInit;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

/**
 * Starts the InMobi SDK with the configured app id as the account id.
 */
public class SdkInitImp implements ISdkInit {

    @Override
    public void init(IADMobGenConfiguration configuration) {
        // A null configuration makes no init call, so the manager's flag is unchanged.
        if (configuration == null) {
            return;
        }
        InMobiInitManager.getInstance().init(ADMobGenSDK.instance().getAdMobSdkContext(), configuration.getAppId());
    }

    @Override
    public void beforInit() {

    }

    @Override
    public String getPlatform() {
        return "inmobi";
    }

    @Override
    public String getSdkVersion() {
        return "7.2.1";
    }
}
