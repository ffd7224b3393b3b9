/*
 * Starts loading an InMobi interstitial used as a rewarded video. It applies the same guards as
 * the native controller: a live ad, a configuration, and a successful SDK init. The reward id is
 * parsed to a long, and events go to the callback through a RewardVodAdListener. destroyAd does
 * nothing.
 */
package cn.ixdania.admobgensdk.inmobi.rewardvod;

import android.util.Log;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdController;
import cn.ixdania.admobgensdk.inmobi.InMobiInitManager;
import cn.ixdania.admobgensdk.inmobi.listener.RewardVodAdListener;

import com.inmobi.ads.InMobiInterstitial;

/**
 * description：激励视频
 */
public class ADMobGenRewardVodAdControllerImp implements IADMobGenRewardVodAdController {

    @Override
    public boolean loadAd(IADMobGenAd iadMobGenAd, IADMobGenConfiguration configuration, IADMobGenRewardVodAdCallBack callBack) {
        if(iadMobGenAd==null||iadMobGenAd.isDestroy()||configuration==null){
            return  false;
        }
        if (!InMobiInitManager.getInstance().isInitSuccess()) {
            Log.i("ADMobGen_Inner_Log",configuration.getSdkName()+" " + "reward vod ad load failed because of init not success");
            return false;
        }
        // A parse failure leaves 0, so a bad id returns false below rather than throwing.
        long placeId=0L;
        try {
            placeId=Long.parseLong(configuration.getRewardVodId(iadMobGenAd.getAdIndex(),true));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(placeId<=0L){
            return false;
        }
        InMobiInterstitial inMobiInterstitial = new InMobiInterstitial(iadMobGenAd.getActivity(), placeId, new RewardVodAdListener(callBack));
        inMobiInterstitial.load();
        // Returning true means the request was issued, not that an ad is ready to show.
        return true;
    }

    @Override
    public void destroyAd() {
    }
}
