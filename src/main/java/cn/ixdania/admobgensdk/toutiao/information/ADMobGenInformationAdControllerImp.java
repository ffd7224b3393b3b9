/*
 * Loads one Toutiao feed ad and wraps it for the information callback. The video adapter is chosen
 * when the ad's image mode is 5, and the plain adapter otherwise. loadAd checks its arguments and
 * SdkInitImp's ad manager, then asks for one ad at 640x320 with the native id for the ad's index
 * and type. It returns true once the request is sent, and the result arrives on the anonymous
 * FeedAdListener.
 */
package cn.ixdania.admobgensdk.toutiao.information;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdController;
import cn.ixdania.admobgensdk.toutiao.SdkInitImp;
import cn.ixdania.admobgensdk.toutiao.feed.ToutiaoInformationAdapter;
import cn.ixdania.admobgensdk.toutiao.feed.ToutiaoVideoInformationAdapter;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

/**
 * 信息流广告控制：视频广告(image mode 5)由ToutiaoVideoInformationAdapter展示，其余由ToutiaoInformationAdapter
 */
public class ADMobGenInformationAdControllerImp implements IADMobGenInformationAdController {

    @Override
    public boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, final IADMobGenInformationAdCallBack callBack) {
        if (ad == null || ad.isDestroy() || configuration == null || callBack == null) {
            // A false return means no request was made and the callback is never called.
            return false;
        }
        TTAdManager adManager = SdkInitImp.getAdManager();
        if (adManager == null) {
            return false;
        }
        // Only one ad is asked for, since only the first entry of the result is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(configuration.getNativeId(ad.getAdIndex(), ad.getInformationOrNativeType(), true))
                .setImageAcceptedSize(640, 320).setAdCount(1).build();
        adManager.createAdNative(ad.getActivity()).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error code is dropped; only the message goes to the callback.
                callBack.onADFailed(message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list, or a null first ad, is one failure. Any ads after the
                // first are ignored.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    callBack.onADFailed("empty information data");
                    return;
                }
                TTFeedAd feedAd = ads.get(0);
                // image mode 5: video
                if (feedAd.getImageMode() == 5) {
                    // The same callback goes into the chosen adapter along with the feed ad.
                    callBack.onADReceiv(new ToutiaoVideoInformationAdapter(feedAd, callBack));
                } else {
                    callBack.onADReceiv(new ToutiaoInformationAdapter(feedAd, callBack));
                }
            }
        });
        return true;
    }

    /**
     * Nothing is held here to release.
     */
    @Override
    public void destroyAd() {
    }
}
