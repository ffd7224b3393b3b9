/*
 * Loads Toutiao draw video feed ads and hands them to the listener as ToutiaoDrawVod items. loadAd
 * checks its arguments and the ad manager from SdkInitImp. It then builds a slot for count ads at
 * 1080x1920, using the native id for the ad's index and type, and loads through a loader created
 * on the ad's activity. The result arrives later on the anonymous listener, which reports either
 * the wrapped list or a failure. A true return only means the request was sent.
 */
package cn.ixdania.admobgensdk.toutiao.drawvod;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenDrawVodListener;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenDrawVod;
import cn.ixdania.admobgensdk.entity.IADMobGenDrawVodAdController;
import cn.ixdania.admobgensdk.toutiao.SdkInitImp;
import cn.ixdania.admobgensdk.toutiao.feed.ToutiaoDrawVod;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏视频信息流(Draw)广告控制，每个广告由ToutiaoDrawVod展示
 */
public class ADMobGenDrawVodAdControllerImp implements IADMobGenDrawVodAdController {

    @Override
    public boolean loadAd(final IADMobGenAd ad, IADMobGenConfiguration configuration, int count, final ADMobGenDrawVodListener listener) {
        // A false return here means no request was made and the listener gets no callback.
        if (ad == null || ad.isDestroy() || configuration == null || listener == null) {
            return false;
        }
        TTAdManager adManager = SdkInitImp.getAdManager();
        // When the manager is null the load is refused: false is returned and no callback follows.
        if (adManager == null) {
            return false;
        }
        // count goes to the slot unchanged, and 1080x1920 is the accepted image size for these
        // full-screen videos.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(configuration.getNativeId(ad.getAdIndex(), ad.getInformationOrNativeType(), true))
                .setImageAcceptedSize(1080, 1920).setAdCount(count).build();
        adManager.createAdNative(ad.getActivity()).loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error code is dropped; only the message reaches the listener.
                listener.onADFailed(message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                List<IADMobGenDrawVod> drawVods = new ArrayList<>();
                // A null list and null entries are skipped. For example, ads of [a, null, b]
                // deliver two ToutiaoDrawVod items.
                if (ads != null) {
                    for (TTDrawFeedAd drawFeedAd : ads) {
                        if (drawFeedAd != null) {
                            // Draw videos play as soon as they show, and loop.
                            drawVods.add(new ToutiaoDrawVod(ad, drawFeedAd, true, true, listener));
                        }
                    }
                }
                // An empty result, from a null list or from all-null entries, is reported as a
                // failure and never as an empty success.
                if (drawVods.isEmpty()) {
                    listener.onADFailed("empty draw video data");
                } else {
                    listener.onADReceiv(drawVods);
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
