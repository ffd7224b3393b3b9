// Stand-in for the Toutiao (Pangle) SDK's TTFeedAd: a Toutiao feed ad, maybe a video.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {

    /**
     * The SDK's own view of the ad (its video player for a video ad).
     */
    View getAdView();

    /**
     * 5 is a video.
     */
    int getImageMode();

    void setVideoAdListener(VideoAdListener listener);

    interface VideoAdListener {

        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);
    }
}
