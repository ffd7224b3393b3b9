// Stand-in for the Mintegral SDK's CampaignEx: a Campaign that may carry a video.
package com.mintegral.msdk.base.entity;

import com.mintegral.msdk.out.Campaign;

public class CampaignEx extends Campaign {

    private final int videoSize;

    public CampaignEx(String imageUrl, String iconUrl, String appName, String appDesc, String adCall, int videoSize) {
        super(imageUrl, iconUrl, appName, appDesc, adCall);
        this.videoSize = videoSize;
    }

    /**
     * Bytes of the ad's video; 0 for an image ad.
     */
    public int getVideoSize() {
        return videoSize;
    }
}
