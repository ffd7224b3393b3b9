/*
 * Bridges Mintegral rewarded-video events to the reward video callback, passing the same
 * RewardVodAd, built once around the handler, to every callback. Load success, video caching,
 * show, click and close map to onADReceiv, onVideoCached, onADExposure, onADClick and onADClose,
 * and onReward follows onADClose only for a completed view. detach() drops the callback so later
 * events are ignored, except that onAdShow still marks the ad as shown.
 */
package cn.ixdania.admobgensdk.mobvsita.listener;

import android.content.Context;
import android.widget.Toast;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.mobvsita.rewardvod.RewardVodAd;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

public class RewardVodListener implements RewardVideoListener {

    private IADMobGenRewardVodAdCallBack callBack;

    /**
     * One wrapper is shared by all events, so the caller sees the same object from load through
     * close.
     */
    private final RewardVodAd rewardVodAd;

    private long lastClickTime;

    public RewardVodListener(MTGRewardVideoHandler rewardVideoHandler, IADMobGenRewardVodAdCallBack rewardVodAdCallBack) {
        this.callBack = rewardVodAdCallBack;
        this.rewardVodAd = new RewardVodAd(rewardVideoHandler);
    }

    @Override
    public void onVideoLoadSuccess(String s) {
        if (callBack == null) return;
        callBack.onVideoCached(rewardVodAd);
    }

    @Override
    public void onLoadSuccess(String s) {
        if (callBack == null) return;
        callBack.onADReceiv(rewardVodAd);
    }

    @Override
    public void onVideoLoadFail(String s) {
        if (callBack == null) return;
        callBack.onADFailed(s);
    }

    @Override
    public void onAdShow() {
        // Set before the null check so the shown state is recorded even after detach().
        rewardVodAd.setShown(true);
        if (callBack == null) return;
        callBack.onADExposure(rewardVodAd);
    }

    @Override
    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
        if (callBack == null) return;
        callBack.onADClose(rewardVodAd);
        // The reward is granted only when the SDK reports a complete view, and always after the
        // close event; the reward name and amount are not passed on.
        if (isCompleteView) {
            callBack.onReward(rewardVodAd);
        }
    }

    @Override
    public void onShowFail(String s) {

    }

    @Override
    public void onVideoAdClicked(String s) {
        if (callBack == null) return;
        long curTime = System.currentTimeMillis();
        // Show the hint toast at most once every 3 seconds
        if (curTime - lastClickTime > 3000) {
            lastClickTime = curTime;
            Context context = ADMobGenSDK.instance().getAdMobSdkContext();
            Toast.makeText(context, "正在进行广告操作...", Toast.LENGTH_SHORT).show();
        }
        callBack.onADClick(rewardVodAd);
    }

    public void detach() {
        callBack = null;
    }

}
