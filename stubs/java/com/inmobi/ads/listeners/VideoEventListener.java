// Stand-in for the InMobi SDK's VideoEventListener: playback events of an InMobi video native ad.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiNative;

public abstract class VideoEventListener {

    public void onVideoCompleted(InMobiNative ad) {
    }
}
