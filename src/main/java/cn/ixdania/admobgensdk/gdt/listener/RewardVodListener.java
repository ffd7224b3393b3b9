/*
 * Forwards GDT reward video events to an IADMobGenRewardVodAdCallBack, passing the GDTRewardVod as
 * the source each time. On load, the reward video itself is notified first, so it is updated
 * before the callback hears of it. The show event is ignored. Both fields are final and checked
 * for null, so a missing reward video or callback turns the matching calls into no-ops.
 */
package cn.ixdania.admobgensdk.gdt.listener;

import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.gdt.rewardvod.GDTRewardVod;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 激励视频广告回调监听
 */

public class RewardVodListener implements RewardVideoADListener {

    private final GDTRewardVod rewardVod;
    private final IADMobGenRewardVodAdCallBack callBack;

    public RewardVodListener(GDTRewardVod rewardVod, IADMobGenRewardVodAdCallBack callBack) {
        this.rewardVod = rewardVod;
        this.callBack = callBack;
    }

    @Override
    public void onADLoad() {
        if (rewardVod != null) {
            rewardVod.onADLoad();
        }
        if (callBack != null) {
            // The callback is notified even when rewardVod is null, in which case it receives
            // null.
            callBack.onADReceiv(rewardVod);
        }
    }

    @Override
    public void onVideoCached() {
        if (callBack != null) {
            callBack.onVideoCached(rewardVod);
        }
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADExpose() {
        if (callBack != null) {
            callBack.onADExposure(rewardVod);
        }
    }

    @Override
    public void onReward() {
        if (callBack != null) {
            callBack.onReward(rewardVod);
        }
    }

    @Override
    public void onADClick() {
        if (callBack != null) {
            callBack.onADClick(rewardVod);
        }
    }

    @Override
    public void onVideoComplete() {
        if (callBack != null) {
            callBack.onVideoComplete(rewardVod);
        }
    }

    @Override
    public void onADClose() {
        if (callBack != null) {
            callBack.onADClose(rewardVod);
        }
    }

    @Override
    public void onError(AdError adError) {
        if (callBack != null) {
            // A null AdError is reported with the fixed message "video error".
            callBack.onADFailed(adError == null ? "video error" : adError.getErrorMsg());
        }
    }
}
