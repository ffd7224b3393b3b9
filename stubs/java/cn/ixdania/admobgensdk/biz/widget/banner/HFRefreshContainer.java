// Stand-in for the ad-aggregation SDK's HFRefreshContainer: a banner container that holds one network banner and reloads it every refresh time.
package cn.ixdania.admobgensdk.biz.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;

/**
 * @param <T> the network's banner view
 * @param <C> the controller that reloads it in refreshImp
 */
public abstract class HFRefreshContainer<T extends View, C> extends RelativeLayout {

    private final C bannerAdController;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (iadMobGenAd != null && !iadMobGenAd.isDestroy()) {
                refreshImp();
            }
        }
    };
    private IADMobGenAd iadMobGenAd;
    private IADMobGenConfiguration configuration;
    private ADMobGenBannerAdListener listener;
    private T banner;
    private int refreshTime;

    public HFRefreshContainer(Context context, C bannerAdController) {
        super(context);
        this.bannerAdController = bannerAdController;
    }

    public void init(IADMobGenAd iadMobGenAd, IADMobGenConfiguration configuration, ADMobGenBannerAdListener listener) {
        this.iadMobGenAd = iadMobGenAd;
        this.configuration = configuration;
        this.listener = listener;
    }

    /**
     * Seconds from one banner to the next load; 0 or less loads no more.
     */
    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Takes a newly loaded banner that is already in this container.
     */
    public void updateBannerView(T newBanner, boolean addToContainer) {
        replaceBanner(newBanner);
        if (addToContainer) {
            addView(newBanner);
        }
        scheduleRefresh();
    }

    /**
     * Takes a newly loaded banner and adds it at index.
     */
    public void updateBannerView(T newBanner, int index) {
        replaceBanner(newBanner);
        addView(newBanner, index);
        scheduleRefresh();
    }

    /**
     * Stops refreshing and releases the banner.
     */
    public void release() {
        handler.removeCallbacks(refreshTask);
        releaseBanner();
        banner = null;
        iadMobGenAd = null;
        configuration = null;
        listener = null;
    }

    public T getBanner() {
        return banner;
    }

    public C getBannerAdController() {
        return bannerAdController;
    }

    public IADMobGenAd getIadMobGenAd() {
        return iadMobGenAd;
    }

    public IADMobGenConfiguration getConfiguration() {
        return configuration;
    }

    public ADMobGenBannerAdListener getListener() {
        return listener;
    }

    /**
     * Loads the next banner through the controller.
     */
    public abstract void refreshImp();

    /**
     * Releases the banner getBanner() returns.
     */
    public abstract void releaseBanner();

    private void replaceBanner(T newBanner) {
        if (banner != null && banner != newBanner) {
            T old = banner;
            releaseBanner();
            if (old.getParent() == this) {
                removeView(old);
            }
        }
        banner = newBanner;
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        if (refreshTime > 0) {
            handler.postDelayed(refreshTask, refreshTime * 1000L);
        }
    }
}
