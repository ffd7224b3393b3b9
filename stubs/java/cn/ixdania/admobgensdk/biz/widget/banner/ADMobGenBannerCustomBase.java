// Stand-in for the ad-aggregation SDK's ADMobGenBannerCustomBase: a banner it draws from a network's ad data.
package cn.ixdania.admobgensdk.biz.widget.banner;

import android.content.Context;

import cn.ixdania.admobgensdk.biz.widget.ADMobGenCustomBase;

public abstract class ADMobGenBannerCustomBase extends ADMobGenCustomBase {

    public ADMobGenBannerCustomBase(Context context) {
        super(context);
    }
}
