// Stand-in for the ad-aggregation SDK's ADMobGenSplashView: the splash ad object the adapters' splash views belong to (its loading comes with the splash controllers).
package cn.ixdania.admobgensdk.ad.splash;

import android.app.Activity;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;

public class ADMobGenSplashView extends RelativeLayout implements IADMobGenAd {

    private final Activity activity;
    private boolean destroy;

    public ADMobGenSplashView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void destroy() {
        destroy = true;
        removeAllViews();
    }

    @Override
    public boolean isDestroy() {
        return destroy;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getAdIndex() {
        return 0;
    }

    @Override
    public ADMobGenSplashView getParam() {
        return this;
    }

    @Override
    public int getInformationOrNativeType() {
        return 0;
    }
}
