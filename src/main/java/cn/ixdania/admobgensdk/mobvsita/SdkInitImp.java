package cn.ixdania.admobgensdk.mobvsita;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.common.ISdkInit;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

import com.mintegral.msdk.MIntegralSDK;

/**
 * Starts the Mintegral SDK with the configured app id; its ads are then loaded by unit id alone.
 */
public class SdkInitImp implements ISdkInit {

    @Override
    public void init(IADMobGenConfiguration configuration) {
        if (configuration == null) {
            return;
        }
        MIntegralSDK.init(ADMobGenSDK.instance().getAdMobSdkContext(), configuration.getAppId());
    }

    @Override
    public void beforInit() {

    }

    @Override
    public String getPlatform() {
        return "mobvsita";
    }

    @Override
    public String getSdkVersion() {
        return "9.0.0";
    }
}
