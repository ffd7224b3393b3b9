/*
 * Banner container whose refresh asks the InMobi banner controller to load a new banner with the
 * same ad and listener, and whose release removes the current banner view.
 */
package cn.ixdania.admobgensdk.inmobi.widget;

import android.content.Context;
import android.view.View;

import cn.ixdania.admobgensdk.biz.widget.banner.HFRefreshContainer;
import cn.ixdania.admobgensdk.inmobi.banner.ADMobGenBannerAdControllerImp;

public class BannerRefreshContainer extends HFRefreshContainer<View, ADMobGenBannerAdControllerImp>{
    public BannerRefreshContainer(Context context, ADMobGenBannerAdControllerImp controller) {
        super(context, controller);
    }

    @Override
    public void refreshImp() {
        ADMobGenBannerAdControllerImp controller = getBannerAdController();
        if (controller != null) {
            // When the controller is null the refresh is skipped silently.
            controller.loadBanner(getIadMobGenAd(), getListener());
        }
    }

    @Override
    public void releaseBanner() {
        // The banner is a plain view, so releasing it takes it out of this container.
        if (getBanner() != null) {
            removeView(getBanner());
        }
    }
}
