/*
 * A banner refresh container for the unified banner view. Each refresh asks the banner controller
 * to load a new banner into this container, using the ad, configuration and listener kept by the
 * base class. Releasing destroys the current banner view.
 */
package cn.ixdania.admobgensdk.gdt.refresh;

import android.content.Context;

import cn.ixdania.admobgensdk.biz.widget.banner.HFRefreshContainer;
import cn.ixdania.admobgensdk.gdt.banner.ADMobGenBannerAdControllerImp;

import com.qq.e.ads.banner2.UnifiedBannerView;

public class GdtBannerRefreshContainer extends HFRefreshContainer<UnifiedBannerView,ADMobGenBannerAdControllerImp> {

    public GdtBannerRefreshContainer(Context context,ADMobGenBannerAdControllerImp bannerAdController) {
        super(context,bannerAdController);
    }

    @Override
    public void refreshImp() {
        ADMobGenBannerAdControllerImp bannerAdController = getBannerAdController();
        // Without a controller, the refresh does nothing.
        if(bannerAdController!=null){
            bannerAdController.loadBannerNew(this,getIadMobGenAd(),getConfiguration(),getListener());
        }
    }

    @Override
    public void releaseBanner() {
        UnifiedBannerView banner = getBanner();
        if(banner!=null){
            banner.destroy();
        }
    }
}
