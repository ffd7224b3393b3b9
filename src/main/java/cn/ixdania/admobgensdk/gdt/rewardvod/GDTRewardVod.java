package cn.ixdania.admobgensdk.gdt.rewardvod;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.rewardvod.IADMobGenRewardVod;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 广点通激励视频
 */
public class GDTRewardVod implements IADMobGenRewardVod {

    private RewardVideoAD rewardVideoAD;
    private boolean loaded;
    private boolean shown;

    /**
     * The ad is created with a listener that already holds this object, so it is handed over
     * afterwards.
     */
    public void setRewardVideoAD(RewardVideoAD rewardVideoAD) {
        this.rewardVideoAD = rewardVideoAD;
    }

    /**
     * Called by the listener before the caller hears of the load.
     */
    public void onADLoad() {
        loaded = true;
    }

    @Override
    public void showRewardVideo(Activity activity) {
        // Shows once, and only after a load.
        if (activity == null || rewardVideoAD == null || !loaded || hasShown() || hasExpired()) {
            return;
        }
        shown = true;
        rewardVideoAD.showAD();
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean hasExpired() {
        return false;
    }
}
