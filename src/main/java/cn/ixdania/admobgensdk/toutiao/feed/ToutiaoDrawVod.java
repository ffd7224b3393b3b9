/*
 * Adapts a Toutiao draw-feed video ad to the SDK's draw-video interface. The constructor builds
 * the view at once from the ad's own view, title and description, with the action label chosen by
 * interaction type. render registers that view and its click targets with the Toutiao ad,
 * forwarding clicks and a one-time exposure to the draw listener. Video events reach an optional
 * listener once setADMobGenVideoListener installs the callback, and destroy detaches that listener
 * and empties the view.
 */
package cn.ixdania.admobgensdk.toutiao.feed;

import android.view.View;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenDrawVodListener;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenDrawVodVideoListener;
import cn.ixdania.admobgensdk.biz.widget.drawvod.ADMobGenDrawVodCustomBase;
import cn.ixdania.admobgensdk.entity.IADMobGenDrawVod;
import cn.ixdania.admobgensdk.toutiao.download.ToutiaoDownloadListener;
import cn.ixdania.admobgensdk.toutiao.util.ToutiaoActionMapper;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoDrawVod implements IADMobGenDrawVod {

    private boolean shown;
    /**
     * Reused across render calls and cleared each time, so only the latest set of click views is
     * registered.
     */
    private List<View> viewList = null;

    private final IADMobGenAd ad;
    private final ADMobGenDrawVodCustomBase view;
    private final TTDrawFeedAd nativeAd;
    private final boolean autoPlay, loop;
    private final ADMobGenDrawVodListener adListener;
    /**
     * Read inside the video callbacks when each event fires, so destroy setting it to null
     * silences them without unregistering anything.
     */
    private ADMobGenDrawVodVideoListener videoListener;

    public ToutiaoDrawVod(IADMobGenAd ad, TTDrawFeedAd nativeAd, boolean autoPlay, boolean loop, ADMobGenDrawVodListener adListener) {
        this.ad = ad;
        this.nativeAd = nativeAd;
        this.autoPlay = autoPlay;
        this.loop = loop;
        this.adListener = adListener;
        // initView reads the other fields, so it must run after they are assigned. It returns null
        // when the ad is missing or destroyed, and getView then returns null too.
        this.view = initView();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getImage() {
        // Uses the first image's URL. It returns an empty string when the ad or the list is
        // missing, the list is empty, or its first entry is null.
        return nativeAd != null && nativeAd.getImageList() != null && nativeAd.getImageList().size() > 0 &&
                nativeAd.getImageList().get(0) != null ? nativeAd.getImageList().get(0).getImageUrl() : "";
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public String getDes() {
        return nativeAd == null ? "" : nativeAd.getDescription();
    }

    @Override
    public String getAction() {
        // Without an ad the fixed default label is returned; otherwise the label comes from the
        // interaction type.
        return nativeAd == null ? "查看详情" : ToutiaoActionMapper.getActionText(nativeAd.getInteractionType());
    }

    private ADMobGenDrawVodCustomBase initView() {
        if (ad == null || ad.isDestroy() || nativeAd == null) {
            return null;
        }
        // Click and exposure hooks stay empty here; those events are reported by the interaction
        // listener that registerInteraction installs.
        ADMobGenDrawVodCustomBase custom = new ADMobGenDrawVodCustomBase(ad.getActivity()) {

            @Override
            public void onClickImp() {

            }

            @Override
            public void onExposureImp() {

            }
        };
        // The ad's own view is handed to the base as the video content, labelled with the platform
        // name and the autoPlay and loop flags given to the constructor.
        custom.initVideoData(nativeAd.getAdView(), nativeAd.getDescription(), nativeAd.getTitle(), "toutiao", autoPlay, loop);
        final TextView actionTv = custom.getClickView();
        if (actionTv != null) {
            actionTv.setText(ToutiaoActionMapper.getActionText(nativeAd.getInteractionType()));
        }
        return custom;
    }

    @Override
    public void render() {
        // Registers only the view's own click view.
        render(null);
    }

    @Override
    public void render(List<View> clickView) {
        registerInteraction(clickView);
    }

    @Override
    public void destroy() {
        videoListener = null;
        if (view != null) {
            view.removeAllViews();
        }
    }

    @Override
    public void setADMobGenVideoListener(ADMobGenDrawVodVideoListener listener) {
        videoListener = listener;
        // Installs the Toutiao callback on every call. The callback looks up videoListener each
        // time, so a later call just replaces the target.
        bindVideoListener();
    }

    private void bindVideoListener() {
        if(nativeAd == null) {
            return;
        }
        nativeAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ttFeedAd) {
                if (videoListener != null) {
                    videoListener.onVideoLoad(ToutiaoDrawVod.this);
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (videoListener != null) {
                    videoListener.onVideoError(ToutiaoDrawVod.this, "video error");
                }
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                if (videoListener != null) {
                    videoListener.onVideoLoad(ToutiaoDrawVod.this);
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                if (videoListener != null) {
                    videoListener.onVideoLoad(ToutiaoDrawVod.this);
                }
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {

            }
        });
    }

    private void registerInteraction(List<View> clickView) {
        // Without a view or an ad there is nothing to register, so render does nothing.
        if (view == null || nativeAd == null) {
            return;
        }
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        viewList.clear();
        // The action view goes first, followed by any caller views; for example, a caller list of
        // two views gives three registered views.
        if (view.getClickView() != null) {
            viewList.add(view.getClickView());
        }
        if (clickView != null && clickView.size() > 0) {
            viewList.addAll(clickView);
        }
        // The same list serves as both click and creative views, so a tap on either kind reports
        // onADClick.
        nativeAd.registerViewForInteraction(view, viewList, viewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null && adListener != null) {
                    adListener.onADClick(ToutiaoDrawVod.this);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null && adListener != null) {
                    adListener.onADClick(ToutiaoDrawVod.this);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // The shown flag keeps the exposure report to once even if onAdShow fires
                // repeatedly.
                if (ad != null && adListener != null && !shown) {
                    shown = true;
                    adListener.onADExposure(ToutiaoDrawVod.this);
                }
            }
        });
        // interaction type 4: app download
        if (4 == nativeAd.getInteractionType()) {
            // Only download-type ads get a download listener.
            nativeAd.setDownloadListener(new ToutiaoDownloadListener());
        }
    }

    @Override
    public String getPlatform() {
        return "toutiao";
    }

}
