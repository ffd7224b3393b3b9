// Stand-in for the Mintegral SDK's NativeListener: the listener kinds of a Mintegral native ad.
package com.mintegral.msdk.out;

import java.util.List;

public class NativeListener {

    public interface NativeAdListener {

        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdClick(Campaign campaign);

        void onLoggingImpression(int adSourceType);
    }

    /**
     * Hears where a click leads; the stand-in's clicks lead nowhere.
     */
    public interface NativeTrackingListener {
    }
}
