// Stand-in for the ad-aggregation SDK's ADMobGenSplashCustomBase: a splash ad it draws from a network's ad data.
package cn.ixdania.admobgensdk.biz.widget.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.biz.widget.ADMobGenCustomBase;

/**
 * Adds a skip button that reports onAdClose, unless the network closes the splash itself.
 */
public abstract class ADMobGenSplashCustomBase extends ADMobGenCustomBase {

    private boolean customClose;

    public ADMobGenSplashCustomBase(Context context) {
        super(context);
    }

    public void setCustomClose(boolean customClose) {
        this.customClose = customClose;
    }

    @Override
    public void showAd(Object ad) {
        super.showAd(ad);
        if (!customClose) {
            TextView skipView = new TextView(getContext());
            skipView.setText("跳过");
            skipView.setTextColor(Color.WHITE);
            skipView.setBackgroundColor(0x80000000);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(ALIGN_PARENT_RIGHT);
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdMobGenAdListener() instanceof ADMobGenSplashAdListener) {
                        ((ADMobGenSplashAdListener) getAdMobGenAdListener()).onAdClose();
                    }
                }
            });
            addView(skipView, params);
        }
    }
}
