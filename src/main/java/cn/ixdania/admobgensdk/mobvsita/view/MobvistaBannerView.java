/*
 * Banner view that displays a Mintegral campaign through the shared custom banner base, which
 * passes the campaign as a plain Object to showImage, clickAdImp and onADExposureImp; each casts
 * it back to Campaign. A CampaignClickBinder is built at construction over this view and its top
 * click view. setAdMobGenAd keeps the binder pointed at the owning ad, and destroy releases it.
 */
package cn.ixdania.admobgensdk.mobvsita.view;

import android.content.Context;
import android.view.View;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.biz.widget.banner.ADMobGenBannerCustomBase;
import cn.ixdania.admobgensdk.mobvsita.CampaignClickBinder;

import com.mintegral.msdk.out.Campaign;

public class MobvistaBannerView extends ADMobGenBannerCustomBase {

    private CampaignClickBinder clickBinder;

    public MobvistaBannerView(Context context, Campaign campaign) {
        super(context);
        clickBinder = new CampaignClickBinder(campaign, this, getTopClickView());
    }

    public void setAdMobGenAd(ADMobGenBannerView ad) {
        super.setAdMobGenAd(ad);
        if (clickBinder != null) {
            clickBinder.setAd(ad);
        }
    }

    public String getCampaignImageUrl(Campaign campaign) {
        // A null campaign yields an empty URL rather than null.
        return campaign == null ? "" : campaign.getImageUrl();
    }

    @Override
    public void destroy() {
        super.destroy();
        removeAllViews();
        if (clickBinder != null) {
            clickBinder.release();
            // Nulling the binder makes later setAdMobGenAd calls skip it once the view is
            // destroyed.
            clickBinder = null;
        }
    }

    public void reportExposure(Campaign campaign) {
    }


    public boolean handleClick(Campaign campaign,View view) {
        return false;
    }

    @Override
    public String showImage(Object o) {
        return getCampaignImageUrl((Campaign) o);
    }

    @Override
    public boolean clickAdImp(Object o, View view) {
        return handleClick((Campaign) o,view);
    }

    @Override
    public void onADExposureImp(Object o) {
        reportExposure((Campaign) o);
    }

    @Override
    public void setAdMobGenAd(IADMobGenAd adMobGenAd) {
        // The cast means any ad passed here must be an ADMobGenBannerView, otherwise a
        // ClassCastException is thrown.
        setAdMobGenAd((ADMobGenBannerView) adMobGenAd);
    }

    @Override
    protected String getLogTag() {
        return "mobvsita";
    }
}
