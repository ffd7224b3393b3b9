package cn.ixdania.admobgensdk.baidu;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.common.ISdkInit;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

import com.baidu.mobads.AdView;

/**
 * Gives the Baidu SDK the configured app id (its app sid); its ads are then loaded by place id
 * alone.
 */
public class SdkInitImp implements ISdkInit {

    @Override
    public void init(IADMobGenConfiguration configuration) {
        if (configuration == null) {
            return;
        }
        AdView.setAppSid(ADMobGenSDK.instance().getAdMobSdkContext(), configuration.getAppId());
    }

    @Override
    public void beforInit() {

    }

    @Override
    public String getPlatform() {
        return "baidu";
    }

    @Override
    public String getSdkVersion() {
        return "5.8";
    }
}
