/*
 * Splash view that shows a Mintegral campaign through the shared splash base and reports a close
 * about five seconds after each show. The base's showAd routes to showCampaign, which displays the
 * campaign and then schedules the close on a main-looper Handler. destroy clears pending
 * callbacks, drops that handler and releases the click binder, so nothing is posted after destroy.
 * Image, click and exposure callbacks receive the campaign as an Object and cast it back.
 */
package cn.ixdania.admobgensdk.mobvsita.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.ad.splash.ADMobGenSplashView;
import cn.ixdania.admobgensdk.biz.widget.splash.ADMobGenSplashCustomBase;
import cn.ixdania.admobgensdk.mobvsita.CampaignClickBinder;

import com.mintegral.msdk.out.Campaign;

public class MobvistaSplashView extends ADMobGenSplashCustomBase {

    private CampaignClickBinder clickBinder;
    /**
     * Bound to the main looper so the close callback runs on the UI thread whichever thread
     * showCampaign is called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MobvistaSplashView(Context context, Campaign campaign) {
        super(context);
        clickBinder = new CampaignClickBinder(campaign, this, getTopClickView());
    }

    public void setAdMobGenAd(ADMobGenSplashView ad) {
        super.setAdMobGenAd(ad);
        if (clickBinder != null) {
            clickBinder.setAd(ad);
        }
    }

    public void showCampaign(Campaign campaign) {
        super.showAd(campaign);
        // Scheduling after super.showAd starts the five-second countdown once the campaign has
        // been handed to the base.
        scheduleAutoClose();
    }

    public String getCampaignImageUrl(Campaign campaign) {
        return campaign == null ? "" : campaign.getImageUrl();
    }

    @Override
    public void destroy() {
        super.destroy();
        removeAllViews();
        if (clickBinder != null) {
            clickBinder.release();
            clickBinder = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the handler null, scheduleAutoClose skips posting, so a show after destroy
            // schedules no close.
            handler = null;
        }
    }

    private void scheduleAutoClose() {
        if (handler != null) {
            // Clearing earlier callbacks first means showing twice leaves only one pending close,
            // timed from the latest show.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The close is reported only if the owning splash ad still exists and is not
                    // destroyed; the listener is cast to the splash listener type to reach
                    // onAdClose.
                    if (getAdMobGenAd() != null && !((ADMobGenSplashView) getAdMobGenAd()).isDestroy()) {
                        if (getAdMobGenAdListener() != null) {
                            ((ADMobGenSplashAdListener) getAdMobGenAdListener()).onAdClose();
                        }
                    }
                }
            }, 5000);
        }
    }

    public boolean handleClick(Campaign campaign, View view) {
        return false;
    }

    public void reportExposure(Campaign campaign) {

    }

    @Override
    protected String getLogTag() {
        return "mobvsita";
    }

    @Override
    public String showImage(Object o) {
        return getCampaignImageUrl((Campaign) o);
    }

    @Override
    public boolean clickAdImp(Object o, View view) {
        return handleClick((Campaign) o, view);
    }

    @Override
    public void onADExposureImp(Object o) {
        reportExposure((Campaign) o);
    }

    @Override
    public void setAdMobGenAd(IADMobGenAd adMobGenAd) {
        // The cast means any ad passed here must be an ADMobGenSplashView, otherwise a
        // ClassCastException is thrown.
        setAdMobGenAd((ADMobGenSplashView) adMobGenAd);
    }

    @Override
    public void showAd(Object o) {
        showCampaign((Campaign) o);
    }

}
