/*
 * Adapts a non-video Toutiao feed ad to the SDK's information-ad view. If the callback and both
 * information objects exist and are not destroyed, the constructor builds a
 * ToutiaoInformationAdView and fills it with the feed ad and the information ad's type, style and
 * params. It then registers the view's custom click view with the feed ad, so clicks and the first
 * exposure reach the callback. render and onExposured forward to the view and then attach a
 * download listener for download-type ads; after an early constructor return, render, onExposured
 * and destroy do nothing.
 */
package cn.ixdania.admobgensdk.toutiao.feed;

import android.view.View;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenVideoListener;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationView;
import cn.ixdania.admobgensdk.toutiao.download.ToutiaoDownloadListener;
import cn.ixdania.admobgensdk.toutiao.view.ToutiaoInformationAdView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoInformationAdapter implements IADMobGenInformationView {

    private TTFeedAd feedAd;
    private ADMobGenInformation informationAd;
    private IADMobGenInformationAdCallBack callback;
    private boolean exposed = false;
    private ToutiaoInformationAdView informationView;



    public ToutiaoInformationAdapter(final TTFeedAd feedAd, final IADMobGenInformationAdCallBack callback) {
        // Returning early leaves every field null, and the other methods check for that before
        // acting.
        if (callback == null || callback.getAdMobGenInformation() == null || callback.getAdMobGenInformation().isDestroy()
             ||   callback.getIadMobGenInformation() == null || callback.getIadMobGenInformation().isDestroy()) {
            return;
        }
        this.informationAd = callback.getAdMobGenInformation();
        this.feedAd = feedAd;
        this.callback = callback;

        informationView = new ToutiaoInformationAdView(callback.getAdMobGenInformation());

        informationView.setInfromationAdType(callback.getAdMobGenInformation().getInformationOrNativeType());
        informationView.setPlatfromstr("toutiao");
        informationView.setAdMobGenAd(callback.getAdMobGenInformation().getParam());
        informationView.setADMobGenInformationAdCallBack(callback);
        informationView.setData(feedAd);
        informationView.setInformationAdStyle(informationAd.getInformationAdStyle());
        // getCustomClickView is read only after initView, because the registration below uses that
        // view.
        informationView.initView();
        //初始化可点击的View
        List<View> clickViews = new ArrayList<>();
        clickViews.add(informationView.getCustomClickView());
        List<View> creativeViews = new ArrayList<>();
        //可点击的View
        creativeViews.add(informationView.getCustomClickView());
        // The custom click view is both the container and the only click and creative view, so any
        // tap on it reports onADClick.
        feedAd.registerViewForInteraction(informationView.getCustomClickView(), clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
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
                // The exposed flag limits onADExposure to once per adapter.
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
        if(informationView != null){
            informationView.render();
            // The download listener is bound on render and again on exposure, and each call
            // installs a new listener.
            bindDownloadListener();
        }
    }



    @Override
    public void onExposured() {
        if(informationView != null){
            informationView.exposure();
            bindDownloadListener();
        }
    }

    @Override
    public void destroy() {
        if(informationView != null){
            informationView.destroy();
        }
    }

    @Override
    public void setADMobGenVideoListener(ADMobGenVideoListener listener) {
    }

    @Override
    public String getSdkName() {
        return "toutiao";
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    private void bindDownloadListener() {
        // interaction type 4: app download
        if (feedAd == null || 4 != feedAd.getInteractionType()) {
            return;
        }
        // Binding stops once the information ad is destroyed, because its activity is handed to
        // the download flow.
        if (informationAd == null || informationAd.isDestroy()) {
            return;
        }
        feedAd.setActivityForDownloadApp(informationAd.getActivity());
        feedAd.setDownloadListener(new ToutiaoDownloadListener());
    }

}
