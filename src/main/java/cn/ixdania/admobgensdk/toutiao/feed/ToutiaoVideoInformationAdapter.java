/*
 * Adapts a Toutiao feed ad with its own video view to the SDK's information-ad view. The
 * constructor checks the feed ad, its view, the callback and both information objects. It then
 * builds a ToutiaoVideoInformationView around the feed ad's view, title and description, and
 * registers the view's click target for clicks and one exposure report. render reports render
 * success to the callback once and binds the download listener. Video events go to the listener
 * set through setADMobGenVideoListener, tagged with the IADMobGenInformation object. destroy drops
 * the view, after which render and onExposured do nothing.
 */
package cn.ixdania.admobgensdk.toutiao.feed;

import android.view.View;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenVideoListener;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationView;
import cn.ixdania.admobgensdk.toutiao.download.ToutiaoDownloadListener;
import cn.ixdania.admobgensdk.toutiao.view.ToutiaoVideoInformationView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoVideoInformationAdapter implements IADMobGenInformationView {

    /**
     * Read by the video callbacks when each event fires, so destroy nulling it silences them.
     */
    private ADMobGenVideoListener videoListener;
    private TTFeedAd feedAd;
    private ADMobGenInformation informationAd;
    private IADMobGenInformation iadInformation;
    private IADMobGenInformationAdCallBack callback;
    private boolean exposed = false;
    /**
     * Makes onADRenderSuccess fire at most once, however often render is called.
     */
    private boolean rendered;
    private ToutiaoVideoInformationView informationView;

    public ToutiaoVideoInformationAdapter(final TTFeedAd feedAd, final IADMobGenInformationAdCallBack callback) {
        // Any missing or destroyed object leaves all fields null; informationView then stays null
        // and the adapter reports nothing.
        if (feedAd == null || feedAd.getAdView() == null ||
                callback == null || callback.getAdMobGenInformation() == null || callback.getAdMobGenInformation().isDestroy()
                || callback.getIadMobGenInformation() == null || callback.getIadMobGenInformation().isDestroy()) {
            return;
        }

        this.informationAd = callback.getAdMobGenInformation();
        this.iadInformation = callback.getIadMobGenInformation();
        this.feedAd = feedAd;
        this.callback = callback;
        // The activity is handed to the feed ad here as well as in bindDownloadListener, so it is
        // already set before any render.
        this.feedAd.setActivityForDownloadApp(callback.getAdMobGenInformation().getActivity());
        informationView = new ToutiaoVideoInformationView(callback.getAdMobGenInformation().getActivity());
        informationView.getVideoInformationView().initVideoView(callback.getAdMobGenInformation().getInformationOrNativeType(), feedAd.getAdView(), "toutiao",
                feedAd.getTitle(), feedAd.getDescription(), callback.getAdMobGenInformation().getInformationAdStyle());

        //初始化可点击的View
        List<View> clickViews = new ArrayList<>();
        clickViews.add(informationView.getClickView());
        // Creative views are passed as null, so only the click view is registered, and it also
        // serves as the container.
        feedAd.registerViewForInteraction(informationView.getClickView(), clickViews, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null && callback != null) {
                    callback.onADClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null && callback != null) {
                    callback.onADClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null && callback != null && !exposed) {
                    exposed = true;
                    callback.onADExposure();
                }
            }
        });
    }

    @Override
    public View getInformationAdView() {
        return informationView;
    }

    @Override
    public void render() {
        // After destroy the view is null, so a late render neither binds nor reports success.
        if (informationView != null) {
            bindDownloadListener();
            if (callback != null && !rendered) {
                rendered = true;
                // The flag is set before the callback, so a render triggered from inside the
                // callback does not report a second time.
                callback.onADRenderSuccess();
            }
        }
    }

    @Override
    public void onExposured() {
        if (informationView != null) {
            bindDownloadListener();
        }
    }

    @Override
    public void destroy() {
        videoListener = null;
        if(informationView != null){
            informationView.removeAllViews();
            informationView = null;
        }
    }


    @Override
    public void setADMobGenVideoListener(ADMobGenVideoListener listener) {
        videoListener = listener;
        // Each call installs a fresh Toutiao callback. The callbacks read videoListener when an
        // event fires, so replacing it also redirects events.
        bindVideoListener();
    }

    @Override
    public String getSdkName() {
        return "toutiao";
    }

    /**
     * Also false when the constructor returned early, since feedAd is then null.
     */
    @Override
    public boolean isVideo() {
        // image mode 5: video
        return feedAd != null && feedAd.getImageMode() == 5;
    }

    private void bindVideoListener() {
        // iadInformation is required because it is the object passed with every video event.
        if(feedAd == null||iadInformation==null){
            return;
        }
        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                if (videoListener != null) {
                    // Events carry iadInformation, not this adapter, to the listener.
                    videoListener.onVideoLoad(iadInformation);
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (videoListener != null) {
                    videoListener.onVideoError(iadInformation, "video error");
                }
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                if (videoListener != null) {
                    videoListener.onVideoStart(iadInformation);
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                if (videoListener != null) {
                    videoListener.onVideoPause(iadInformation);
                }
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {

            }
        });
    }

    private void bindDownloadListener() {
        // interaction type 4: app download
        if (feedAd == null || 4 != feedAd.getInteractionType()) {
            return;
        }
        // Skipped after the information ad is destroyed, because its activity is handed to the
        // download flow.
        if (informationAd == null || informationAd.isDestroy()) {
            return;
        }
        feedAd.setActivityForDownloadApp(informationAd.getActivity());
        feedAd.setDownloadListener(new ToutiaoDownloadListener());
    }


}
