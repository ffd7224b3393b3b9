// Stand-in for the ad-aggregation SDK's base of banner and splash views that it draws from a network's ad data.
package cn.ixdania.admobgensdk.biz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenAdListener;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.ad.listener.SingleClickListener;
import cn.ixdania.admobgensdk.entity.ADMobGenAdData;

/**
 * Draws a plain placeholder of the ad (the word AD, the network and the ad's title) with a
 * transparent top click view over it. The network's ad object is handed to the subclass hooks:
 * onADExposureImp when the view is first attached after showAd, clickAdImp on a tap of the top
 * click view. The base reports exposure and clicks to the listener itself unless custom exposure
 * is set (the network then reports exposure), or a network takes over the top click view.
 */
public abstract class ADMobGenCustomBase extends RelativeLayout {

    private final TextView contentView;
    private final View topClickView;
    private IADMobGenAd adMobGenAd;
    private ADMobGenAdListener adMobGenAdListener;
    private ADMobGenAdData adMobGenAdData;
    private boolean customExposure;
    private String platfromstr = "";
    private Object ad;
    private boolean exposed;

    public ADMobGenCustomBase(Context context) {
        super(context);
        contentView = new TextView(context);
        contentView.setId(generateViewId());
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.WHITE);
        contentView.setBackgroundColor(0xFF4A7BD0);
        contentView.setMinHeight((int) (60 * getResources().getDisplayMetrics().density));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        topClickView = new View(context);
        LayoutParams clickParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        clickParams.addRule(ALIGN_TOP, contentView.getId());
        clickParams.addRule(ALIGN_BOTTOM, contentView.getId());
        topClickView.setBackgroundColor(Color.TRANSPARENT);
        topClickView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (ad != null) {
                    clickAdImp(ad, v);
                    if (adMobGenAdListener != null) {
                        adMobGenAdListener.onADClick();
                    }
                }
            }
        });
        addView(topClickView, clickParams);
    }

    public void setAdMobGenAd(IADMobGenAd adMobGenAd) {
        this.adMobGenAd = adMobGenAd;
    }

    public IADMobGenAd getAdMobGenAd() {
        return adMobGenAd;
    }

    public void setAdMobGenAdListener(ADMobGenAdListener adMobGenAdListener) {
        this.adMobGenAdListener = adMobGenAdListener;
    }

    public ADMobGenAdListener getAdMobGenAdListener() {
        return adMobGenAdListener;
    }

    public void setAdMobGenAdData(ADMobGenAdData adMobGenAdData) {
        this.adMobGenAdData = adMobGenAdData;
    }

    /**
     * True when the network reports exposure itself.
     */
    public void setCustomExposure(boolean customExposure) {
        this.customExposure = customExposure;
    }

    public void setPlatfromstr(String platfromstr) {
        this.platfromstr = platfromstr;
    }

    public View getTopClickView() {
        return topClickView;
    }

    /**
     * Shows the network's ad object.
     */
    public void showAd(Object ad) {
        this.ad = ad;
        exposed = false;
        String title = adMobGenAdData == null ? null : adMobGenAdData.getTitle();
        contentView.setText("AD " + platfromstr + (title == null || title.isEmpty() ? "" : "\n" + title));
        Log.i(getLogTag(), "show ad, image " + showImage(ad));
        if (isAttachedToWindow()) {
            reportExposure();
        }
    }

    public void destroy() {
        ad = null;
        adMobGenAd = null;
        adMobGenAdListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    /**
     * The image URL of the network's ad; the placeholder does not fetch it.
     */
    public abstract String showImage(Object ad);

    /**
     * Reports the exposure to the network.
     */
    public abstract void onADExposureImp(Object ad);

    /**
     * Reports the tap to the network.
     */
    public abstract boolean clickAdImp(Object ad, View view);

    protected abstract String getLogTag();

    private void reportExposure() {
        if (ad == null || exposed) {
            return;
        }
        exposed = true;
        onADExposureImp(ad);
        if (!customExposure) {
            if (adMobGenAdListener instanceof ADMobGenBannerAdListener) {
                ((ADMobGenBannerAdListener) adMobGenAdListener).onADExposure();
            } else if (adMobGenAdListener instanceof ADMobGenSplashAdListener) {
                ((ADMobGenSplashAdListener) adMobGenAdListener).onADExposure();
            }
        }
    }
}
