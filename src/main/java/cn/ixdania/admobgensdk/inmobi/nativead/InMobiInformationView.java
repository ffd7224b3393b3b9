/*
 * Wraps a loaded InMobi native ad as a feed view. The constructor checks the callback, reads
 * whether the ad is video, and builds a NativeInformationLayout around an InterceptTouchLayout,
 * which receives the ad's primary view once it has a width. Taps on the click view and intercepted
 * touches both go through onAdClicked. For download ads not yet confirmed, that first shows a tip
 * dialog and reports the click only after the user confirms. render reports success at most once.
 * destroy releases the ad, the container and the dialog helper, after which clicks and video
 * events are ignored.
 */
package cn.ixdania.admobgensdk.inmobi.nativead;

import android.view.View;
import android.view.ViewTreeObserver;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenVideoListener;
import cn.ixdania.admobgensdk.ad.listener.SingleClickListener;
import cn.ixdania.admobgensdk.downloadtip.DownloadTipDialogHelper;
import cn.ixdania.admobgensdk.entity.DownloadTipType;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationView;
import cn.ixdania.admobgensdk.inmobi.widget.InterceptTouchLayout;
import cn.ixdania.admobgensdk.inmobi.widget.NativeInformationLayout;

import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.VideoEventListener;

public class InMobiInformationView implements IADMobGenInformationView{

    /**
     * Guards against adding the primary view twice.
     */
    private boolean viewAdded;

    private NativeInformationLayout container;

    private ADMobGenInformation informationAd;

    private IADMobGenInformation informationAdData;

    private IADMobGenInformationAdCallBack callback;

    /**
     * Stays false if the custom content has no usable video flag.
     */
    private boolean videoAd;

    private ADMobGenVideoListener videoListener;

    private boolean rendered;

    private InMobiNative inMobiNative;

    private DownloadTipDialogHelper downloadTipHelper;

    /**
     * Once true, later download clicks open directly without the dialog.
     */
    private boolean downloadTipConfirmed;

    public InMobiInformationView(InMobiNative inMobiNative, IADMobGenInformationAdCallBack callback){
        // Invalid input leaves the container null and destroys the ad handed in.
        // getInformationAdView then returns null, and render never reports success.
        this.inMobiNative = inMobiNative;
        if(inMobiNative == null || callback == null || callback.getAdMobGenInformation() == null || callback.getAdMobGenInformation().isDestroy()
                || callback.getIadMobGenInformation() == null || callback.getIadMobGenInformation().isDestroy()){
            destroy();
            return;
        }
        informationAd = callback.getAdMobGenInformation();
        informationAdData = callback.getIadMobGenInformation();
        this.callback = callback;
        // Any exception, such as a missing key, leaves videoAd false.
        try{
            videoAd = inMobiNative.getCustomAdContent().getBoolean("isVideo");
        }catch (Exception e){
            e.printStackTrace();
        }
        container = new NativeInformationLayout(callback.getAdMobGenInformation().getActivity());
        final InterceptTouchLayout layout = new InterceptTouchLayout(container.getContext());
        if (layout.getViewTreeObserver() != null) {
            // the primary view needs the measured width, so it is added after the first layout pass
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = layout.getMeasuredWidth();
                    // Before measurement the width is 0. The listener stays registered until a
                    // positive width arrives.
                    if (width <= 0) {
                        return;
                    }
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // destroy may have run before the first layout, in which case no view is
                    // requested.
                    if (InMobiInformationView.this.inMobiNative == null || viewAdded) {
                        return;
                    }
                    viewAdded = true;
                    View primaryView = InMobiInformationView.this.inMobiNative.getPrimaryViewOfWidth(layout.getContext(), layout, layout, width);
                    if (primaryView != null) {
                        layout.addView(primaryView);
                    }
                }
            });
        }
        container.getNativeView().initVideoView(callback.getAdMobGenInformation().getInformationOrNativeType(),layout,"inmobi",inMobiNative.getAdTitle(),inMobiNative.getAdDescription(),callback.getAdMobGenInformation().getInformationAdStyle());
        container.getClickView().setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onAdClicked();
            }
        });
        // Touches intercepted over the ad's own view count as clicks through the same path as the
        // click view.
        layout.setInterceptListener(new InterceptTouchLayout.OnInterceptListener() {
            @Override
            public void onIntercepted() {
                onAdClicked();
            }
        });

    }

    @Override
    public void onExposured() {

    }

    @Override
    public View getInformationAdView() {
        return container;
    }

    @Override
    public void render() {
        // The rendered flag limits success to one report, and a view that failed construction
        // never reports it.
        if(container!=null && callback != null && !rendered){
            rendered = true;
            callback.onADRenderSuccess();
        }
    }

    @Override
    public boolean isVideo() {
        return videoAd;
    }

    @Override
    public void setADMobGenVideoListener(ADMobGenVideoListener adMobGenVideoListener) {
        this.videoListener = adMobGenVideoListener;
        // Calling this again replaces the listener that the completion handler reads.
        registerVideoListener();
    }

    @Override
    public void destroy() {
        videoListener = null;
        if(inMobiNative!=null){
            inMobiNative.destroy();
            inMobiNative = null;
        }
        if(container!=null){
            container.removeAllViews();
            container = null;
        }
        if(downloadTipHelper!=null){
            downloadTipHelper.releaseDialog();
            downloadTipHelper = null;
        }
    }

    @Override
    public String getSdkName() {
        return "inmobi";
    }

    private void registerVideoListener(){
        // Only video ads get a listener, and only completion is forwarded.
        if(inMobiNative != null && informationAdData != null && isVideo()){
            inMobiNative.setVideoEventListener(new VideoEventListener() {
                @Override
                public void onVideoCompleted(InMobiNative inMobiNative) {
                    if(videoListener!=null){
                        videoListener.onVideoComplete(informationAdData);
                    }
                }
            });
        }
    }

    private void onAdClicked(){
        if (inMobiNative == null || container == null) {
            return;
        }
        // A download ad not yet confirmed goes to the tip flow instead of opening directly.
        if (inMobiNative.isAppDownload() && !downloadTipConfirmed) {
            handleDownloadClick();
            return;
        }
        inMobiNative.reportAdClickAndOpenLandingPage();
    }

    private void handleDownloadClick() {
        // With the ad destroyed or no tip required, the click is reported directly.
        if(informationAd == null || informationAd.isDestroy() || !DownloadTipType.needShowTipDialog()){
            if (inMobiNative != null) {
                inMobiNative.reportAdClickAndOpenLandingPage();
            }
            return;
        }
        if(downloadTipHelper == null){
            downloadTipHelper = new DownloadTipDialogHelper();
        }
        // The result listener is set again on every click. A declined result does nothing, so the
        // next click shows the dialog again.
        downloadTipHelper.setDownloadTipResultListener(new DownloadTipDialogHelper.DownloadTipResultListener() {
            @Override
            public void onDownloadTipResult(boolean result) {
                if(result && inMobiNative != null){
                    downloadTipConfirmed = true;
                    inMobiNative.reportAdClickAndOpenLandingPage();
                }
            }
        });
        downloadTipHelper.showDownloadTipDialog(informationAd.getActivity());
    }


}
