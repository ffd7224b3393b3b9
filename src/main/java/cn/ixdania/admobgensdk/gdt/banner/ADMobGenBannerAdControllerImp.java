/*
 * Drives a banner ad through one of two GDT views: a UnifiedBannerView inside a
 * GdtBannerRefreshContainer when the ad reports isGdt2, and an older BannerView inside a plain
 * RelativeLayout otherwise. createBannerContainer builds the container and caches it. loadAd takes
 * that container back, destroys whichever banner was loaded before, detaches the container from
 * its parent and hands off to loadBannerNew or loadBannerView. Each loader adds the banner to the
 * container, attaches the container at index 0 of the ad's param when that param is a ViewGroup,
 * and then starts the load. Container, views and listener adapters are fields shared across calls,
 * so every load and destroy first clears what the previous call left.
 */
package cn.ixdania.admobgensdk.gdt.banner;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenBannerAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.gdt.listener.BannerListenerAdapter;
import cn.ixdania.admobgensdk.gdt.listener.UnifiedBannerListener;
import cn.ixdania.admobgensdk.gdt.refresh.GdtBannerRefreshContainer;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * 横幅广告控制
 */

public class ADMobGenBannerAdControllerImp implements IADMobGenBannerAdController {

    /**
     * Created lazily by createBannerContainer and replaced by loadAd when a different container is
     * passed in. Only releaseContainer sets it back to null, and only when it is a refresh
     * container.
     */
    private RelativeLayout container;
    /**
     * Older-style banner and its adapter, set together in loadBannerView and cleared together by
     * destroyBannerView.
     */
    private BannerView bannerView;
    private BannerListenerAdapter bannerAdapter;

    /**
     * Unified banner and its listener, set together in loadBannerNew and cleared together by
     * destroyUnifiedBanner.
     */
    private UnifiedBannerView unifiedBannerView;
    private UnifiedBannerListener unifiedListener;

    @Override
    public RelativeLayout createBannerContainer(IADMobGenAd ad) {
        // A null or destroyed ad gets back whatever is already cached, possibly null. Once a
        // container exists it is reused as is, so its kind is fixed by the first call even if a
        // later ad differs in isGdt2.
        if (ad != null && !ad.isDestroy()) {
            if (container == null) {
                boolean isGdt2 = false;
                if (ad instanceof ADMobGenBannerView) {
                    isGdt2 = ((ADMobGenBannerView) ad).isGdt2();
                }
                // The refresh container is handed this controller, while the plain container gets
                // explicit layout params: full width, height wrapping its content.
                if (isGdt2) {
                    container = new GdtBannerRefreshContainer(ad.getActivity(), this);
                } else {
                    container = new RelativeLayout(ad.getActivity());
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    container.setLayoutParams(layoutParams);
                }
            }
        }
        return container;
    }

    @Override
    public boolean loadAd(IADMobGenAd ad, RelativeLayout container, IADMobGenConfiguration configuration, ADMobGenBannerAdListener listener) {
        // A null container makes loadAd return false without touching any existing banner.
        if (container != null) {
            if (container != this.container) {
                this.container = container;
            }
            // Both kinds are destroyed whichever one is about to load, so switching from one kind
            // to the other leaves no stale view behind.
            destroyUnifiedBanner();
            destroyBannerView();
            //移除掉之前已添加过的view
            ViewParent parent = this.container.getParent();
            // Detaching here lets the loaders add the container to the ad's param again; Android's
            // addView throws for a child that already has a parent.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.container);
            }
            // When the ad is destroyed or the configuration is null, the old banners are already
            // gone and the container detached, yet false is returned. True only means a load was
            // started; its result comes later through the listener.
            if (ad != null && !ad.isDestroy() && configuration != null) {
                boolean isGdt2 = false;
                int refreshTime = 0;
                //判断是不是广点通的广告，如果是则是使用UnifiedBannerView
                if (ad instanceof ADMobGenBannerView) {
                    isGdt2 = ((ADMobGenBannerView) ad).isGdt2();
                    refreshTime = ((ADMobGenBannerView) ad).getRefreshTime();
                }
                if (isGdt2) {
                    // Init and refresh time apply only to a refresh container. If an earlier call
                    // cached a plain RelativeLayout, the unified banner still loads, but no
                    // refresh is set up.
                    if (this.container instanceof GdtBannerRefreshContainer) {
                        ((GdtBannerRefreshContainer) this.container).init(ad, configuration, listener);
                        ((GdtBannerRefreshContainer) this.container).setRefreshTime(refreshTime);
                    }
                    loadBannerNew(container, ad, configuration, listener);
                } else {
                    loadBannerView(container, ad, configuration, listener);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void destroyAd() {
        // releaseContainer forgets only a refresh container; a plain RelativeLayout stays cached
        // and is returned by the next createBannerContainer.
        destroyBannerView();
        releaseContainer();
        destroyUnifiedBanner();
    }

    /**
     * Unlike loadBannerView, this does nothing when the listener is null. It checks the field
     * this.container but adds the banner to the container parameter; from loadAd the two are the
     * same object.
     */
    public void loadBannerNew(final RelativeLayout container,final IADMobGenAd ad, IADMobGenConfiguration configuration, ADMobGenBannerAdListener listener) {
        if (ad != null && !ad.isDestroy()) {
            if (configuration != null && listener != null) {
                if (this.container != null) {
                    destroyUnifiedBanner();
                    // The listener gets the container so that onADReceive can update a refresh
                    // container. The listener has to exist before the view is built, so the view
                    // is linked back to it afterwards through setBannerView.
                    this.unifiedListener = new UnifiedBannerListener(this.container, listener);
                    this.unifiedBannerView = new UnifiedBannerView(ad.getActivity(), configuration.getAppId(), configuration.getBannerId(ad.getAdIndex(), true), unifiedListener);
                    this.unifiedListener.setBannerView(unifiedBannerView);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    unifiedBannerView.setLayoutParams(layoutParams);
                    // Index 0 puts the banner beneath any other children the container already
                    // holds.
                    container.addView(unifiedBannerView,0);
                    // Detaches again because this public method may be called without going
                    // through loadAd, with the container still attached.
                    ViewParent parent = container.getParent();
                    if (parent!=null){
                        ((ViewGroup) parent).removeView(container);
                    }
                    // When the param is not a ViewGroup, the container stays detached and must be
                    // attached by whoever holds it.
                    if (ad.getParam() instanceof ViewGroup) {
                        ((ViewGroup) ad.getParam()).addView(container, 0);
                    }
                    unifiedBannerView.loadAD();
                }
            }
        }
    }

    /**
     * The listener is cleared before the view is destroyed, so any callback fired during or after
     * destroy finds no app listener to notify.
     */
    private void destroyUnifiedBanner() {
        if (unifiedListener != null) {
            unifiedListener.clearListener();
            unifiedListener = null;
        }
        if (unifiedBannerView != null) {
            unifiedBannerView.destroy();
            ViewParent parent = unifiedBannerView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(unifiedBannerView);
            }
            unifiedBannerView = null;
        }
    }

    /**
     * Only a refresh container is released, emptied and forgotten.
     */
    private void releaseContainer() {
        if (container != null) {
            if (container instanceof GdtBannerRefreshContainer) {
                ((GdtBannerRefreshContainer) container).release();
                container.removeAllViews();
                container = null;
            }
        }
    }


    /**
     * Has no null checks of its own: ad, configuration and container must be non-null, which
     * loadAd ensures. A null listener is tolerated because the adapter checks for it.
     */
    private void loadBannerView(RelativeLayout container, IADMobGenAd ad, IADMobGenConfiguration configuration, ADMobGenBannerAdListener listener) {
        bannerView = new BannerView(ad.getActivity(),
                ADSize.BANNER, configuration.getAppId(),
                configuration.getBannerId(ad.getAdIndex(), true));

        // Stays 0 when the ad is not an ADMobGenBannerView.
        int refreshTime = 0;
        if (ad instanceof ADMobGenBannerView) {
            refreshTime = ((ADMobGenBannerView) ad).getRefreshTime();
        }
        //转换BannerADListener回调到ADMobGenBannerAdListener
        bannerAdapter = new BannerListenerAdapter(listener);
        bannerView.setADListener(bannerAdapter);
        bannerView.setRefresh(refreshTime);

        // Assumes the container was already removed from its old parent, which loadAd does before
        // calling this.
        container.addView(bannerView);
        if (ad.getParam() instanceof ViewGroup) {
            ((ViewGroup) ad.getParam()).addView(container, 0);
        }
        bannerView.loadAD();
    }

    /**
     * Mirrors destroyUnifiedBanner: the adapter stops forwarding first, then the view is destroyed
     * and removed from its parent.
     */
    private void destroyBannerView() {
        if (bannerAdapter != null) {
            bannerAdapter.release();
            bannerAdapter = null;
        }
        if (bannerView != null) {
            bannerView.destroy();
            ViewParent parent = bannerView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(bannerView);
            }
            bannerView = null;
        }
    }
}
