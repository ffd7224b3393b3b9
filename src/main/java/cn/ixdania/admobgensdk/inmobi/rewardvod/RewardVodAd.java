package cn.ixdania.admobgensdk.inmobi.rewardvod;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.rewardvod.IADMobGenRewardVod;

import com.inmobi.ads.InMobiInterstitial;

/**
 * InMobi激励视频，由插屏广告展示
 */
public class RewardVodAd implements IADMobGenRewardVod {

    private InMobiInterstitial interstitial;
    private boolean shown;

    public void setInterstitial(InMobiInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void showRewardVideo(Activity activity) {
        // Shows only with an activity, a ready interstitial and no earlier show.
        if (activity == null || interstitial == null || hasShown() || hasExpired() || !interstitial.isReady()) {
            return;
        }
        interstitial.show();
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    /**
     * Set by the listener when the interstitial displays; showRewardVideo itself never sets it.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public boolean hasExpired() {
        return false;
    }
}
