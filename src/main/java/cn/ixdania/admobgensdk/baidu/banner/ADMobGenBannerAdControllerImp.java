/*
 * Shows a Baidu banner. createBannerContainer builds one reusable RelativeLayout. loadAd clears
 * the previous banner and builds an AdView for the banner id, with a BannerAdListener that
 * forwards its events to the caller's listener. It then places the container under the ad's param
 * view. destroyAd releases the listener before destroying and removing the AdView, and keeps the
 * container for reuse.
 */
package cn.ixdania.admobgensdk.baidu.banner;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.baidu.listener.BannerAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenBannerAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

import com.baidu.mobads.AdView;

/**
 * 横幅广告控制
 */
public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {

    /**
     * The last container given to loadAd; destroyAd removes the AdView from it but keeps it.
     */
    private RelativeLayout container;
    private AdView adView;
    private BannerAdListener bannerListener;

    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd ad) {
        if (ad != null && !ad.isDestroy() && container == null) {
            container = new RelativeLayout(ad.getActivity());
        }
        return container;
    }

    @Override
    public boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenBannerAdListener listener) {
        if (container == null || ad == null || ad.isDestroy() || configuration == null || listener == null) {
            return false;
        }
        // Runs first, so the earlier AdView and its listener are gone before new ones take the
        // fields.
        destroyAd();
        this.container = container;
        ViewParent parent = container.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(container);
        }
        // The wrapper is kept so destroyAd can release it and cut the caller's listener off.
        bannerListener = new BannerAdListener(listener);
        adView = new AdView(ad.getActivity(), configuration.getBannerId(ad.getAdIndex(), true));
        adView.setListener(bannerListener);
        container.addView(adView);
        // Index 0 puts the container behind the param view's other children.
        if (ad.getParam() instanceof ViewGroup) {
            ((ViewGroup) ad.getParam()).addView(container, 0);
        }
        return true;
    }

    @Override
    public void destroyAd() {
        // The listener is released first, so the banner's last events reach no one.
        if (bannerListener != null) {
            bannerListener.release();
            bannerListener = null;
        }
        if (adView != null) {
            adView.destroy();
            if (container != null) {
                container.removeView(adView);
            }
            adView = null;
        }
    }
}
