/*
 * Wraps a Mintegral reward-video handler behind the common reward-video interface. showRewardVideo
 * shows the ad only when there is an activity and a handler, the ad is neither shown nor expired,
 * and the handler reports ready.
 */
package cn.ixdania.admobgensdk.mobvsita.rewardvod;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.rewardvod.IADMobGenRewardVod;

import com.mintegral.msdk.out.MTGRewardVideoHandler;

public class RewardVodAd implements IADMobGenRewardVod {

    private boolean shown;
    private MTGRewardVideoHandler handler;

    public RewardVodAd(MTGRewardVideoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void showRewardVideo(Activity activity) {
        if (activity == null || handler == null || hasShown() || hasExpired() || !handler.isReady()) {
            return;
        }
        handler.show("1");
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public boolean hasExpired() {
        // Expiry is not tracked here, so this always reports false.
        return false;
    }
}
