/*
 * Forwards InMobi interstitial events for a rewarded video to an ADMobGen reward callback. One
 * RewardVodAd, made in the constructor, wraps the loaded interstitial and is the object passed to
 * every callback. Its shown flag is set when the interstitial is about to display or has
 * displayed.
 */
package cn.ixdania.admobgensdk.inmobi.listener;

import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.inmobi.rewardvod.RewardVodAd;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public class RewardVodAdListener extends InterstitialAdEventListener {
    private final IADMobGenRewardVodAdCallBack callback;
    private final RewardVodAd rewardVodAd;


    public RewardVodAdListener(IADMobGenRewardVodAdCallBack callback) {
        this.callback = callback;
        rewardVodAd = new RewardVodAd();
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial adUnit) {
        if (callback != null) {
            if (adUnit == null) {
                callback.onADFailed("get inmobi reward ad failed");
                return;
            }
            rewardVodAd.setInterstitial(adUnit);
            // A load success is also reported at once as the video being cached, with no separate
            // caching step.
            callback.onADReceiv(rewardVodAd);
            callback.onVideoCached(rewardVodAd);
        }
    }


    @Override
    public void onAdLoadFailed(InMobiInterstitial adUnit, InMobiAdRequestStatus adRequestStatus) {
        if (callback != null) {
            callback.onADFailed(adRequestStatus == null ? "get inmobi reward ad failed" : adRequestStatus.getMessage());
        }
    }

    @Override
    public void onAdClicked(InMobiInterstitial adUnit, Map<Object, Object> rewards) {
        if (callback != null) {
            callback.onADClick(rewardVodAd);
        }
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial adUnit) {
        // The flag is set both here and in onAdDisplayed, so either event alone marks the ad
        // shown.
        rewardVodAd.setShown(true);
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial adUnit) {
        rewardVodAd.setShown(true);
        if (callback != null) {
            callback.onADExposure(rewardVodAd);
        }
    }


    @Override
    public void onAdDismissed(InMobiInterstitial adUnit) {
        if (callback != null) {
            callback.onADClose(rewardVodAd);
        }
    }


    @Override
    public void onRewardsUnlocked(InMobiInterstitial adUnit, Map<Object, Object> rewards) {
        if (callback != null) {
            // A reward unlock is reported as video completion followed by the reward, in that
            // order; the rewards map is not passed on.
            callback.onVideoComplete(rewardVodAd);
            callback.onReward(rewardVodAd);
        }
    }
}
