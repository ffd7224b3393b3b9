/*
 * Builds the display entity for a Toutiao image-and-text feed ad from its title, its description
 * and its first image URL, with false as the last field. The exposure and click hooks do nothing
 * with the ad or the view here.
 */
package cn.ixdania.admobgensdk.toutiao.view;

import android.view.View;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.biz.widget.information.ADMobGenInformationCustomBase;
import cn.ixdania.admobgensdk.entity.ADMobGenInformationEntity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

/**
 * 头条图文信息流广告View。Clicks and exposure are tracked by the SDK through the registered custom
 * click view.
 */
public class ToutiaoInformationAdView extends ADMobGenInformationCustomBase {

    public ToutiaoInformationAdView(ADMobGenInformation information) {
        // Only the information's activity is used, and it is handed to the base class.
        super(information.getActivity());
    }

    @Override
    public ADMobGenInformationEntity getInformationEntity(Object ad) {
        // The ad object must be a TTFeedAd; any other type throws ClassCastException.
        TTFeedAd feedAd = (TTFeedAd) ad;
        // The first image, or "" when the ad has none.
        String imageUrl = "";
        // This checks the list for null, for emptiness and for a null first image, so each of
        // those cases keeps the empty URL.
        if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0 && feedAd.getImageList().get(0) != null) {
            imageUrl = feedAd.getImageList().get(0).getImageUrl();
        }
        return new ADMobGenInformationEntity(feedAd.getTitle(), feedAd.getDescription(), imageUrl, false);
    }

    @Override
    public void onExposure(Object ad) {

    }

    @Override
    public boolean clickAdImp(Object ad, View view) {
        // The method does nothing with the view and always returns false.
        return false;
    }

    @Override
    protected String getLogTag() {
        return "Information_Toutiao";
    }
}
