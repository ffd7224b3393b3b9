package cn.ixdania.admobgensdk.admob;

import admsdk.library.business.AdmAd;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.common.ISdkInit;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

/**
 * Starts the AdMob platform's library with the configured app id; its ads are then loaded by
 * position id alone.
 */
public class SdkInitImp implements ISdkInit {

    @Override
    public void init(IADMobGenConfiguration configuration) {
        if (configuration == null) {
            return;
        }
        AdmAd.init(ADMobGenSDK.instance().getAdMobSdkContext(), configuration.getAppId());
    }

    @Override
    public void beforInit() {

    }

    @Override
    public String getPlatform() {
        return "AdMob";
    }

    @Override
    public String getSdkVersion() {
        return "1.0.0";
    }
}
