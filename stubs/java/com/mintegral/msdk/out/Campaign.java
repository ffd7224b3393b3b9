// Stand-in for the Mintegral SDK's Campaign: the data of one Mintegral ad.
package com.mintegral.msdk.out;

public class Campaign {

    private final String imageUrl;
    private final String iconUrl;
    private final String appName;
    private final String appDesc;
    private final String adCall;

    public Campaign(String imageUrl, String iconUrl, String appName, String appDesc, String adCall) {
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    /**
     * The text of the ad's action button.
     */
    public String getAdCall() {
        return adCall;
    }
}
