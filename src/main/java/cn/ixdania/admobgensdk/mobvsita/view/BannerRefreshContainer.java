/*
 * Refresh container for Mintegral banners. The shared refresh base calls releaseBanner to destroy
 * the current banner view and refreshImp to ask the banner controller to load again with the
 * stored ad, configuration and listener.
 */
package cn.ixdania.admobgensdk.mobvsita.view;

import android.content.Context;

import cn.ixdania.admobgensdk.biz.widget.banner.HFRefreshContainer;
import cn.ixdania.admobgensdk.mobvsita.banner.ADMobGenBannerAdControllerImp;

public class BannerRefreshContainer extends HFRefreshContainer<MobvistaBannerView, ADMobGenBannerAdControllerImp> {

    public BannerRefreshContainer(Context context, ADMobGenBannerAdControllerImp adControllerImp) {
        super(context, adControllerImp);
    }

    @Override
    public void releaseBanner() {
        if (getBanner() != null) {
            getBanner().destroy();
        }
    }

    @Override
    public void refreshImp() {
        // Without a controller the refresh does nothing.
        if (getBannerAdController() != null) {
            getBannerAdController().loadBanner(getIadMobGenAd(), getConfiguration(), getListener());
        }
    }
}
