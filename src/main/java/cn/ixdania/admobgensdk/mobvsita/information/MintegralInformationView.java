/*
 * Builds a native information ad view for one Mintegral campaign. The constructor checks its
 * inputs, wraps an MTGMediaView in a NativeInformationContainer, and registers the container's
 * register view with the MtgNativeHandler for that campaign. Clicks land first on the intercept
 * view, which may show a download tip dialog before replaying the click on the register view; a
 * confirmed tip is remembered in tipConfirmed. render reports render success to the callback once,
 * setADMobGenVideoListener hooks video start events when the campaign carries video, and destroy
 * releases the handler, media view, container and dialog, after which the null checks make later
 * calls return without effect.
 */
package cn.ixdania.admobgensdk.mobvsita.information;

import android.view.View;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenVideoListener;
import cn.ixdania.admobgensdk.ad.listener.SingleClickListener;
import cn.ixdania.admobgensdk.downloadtip.DownloadTipDialogHelper;
import cn.ixdania.admobgensdk.entity.DownloadTipType;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationView;
import cn.ixdania.admobgensdk.mobvsita.listener.VideoStartListener;
import cn.ixdania.admobgensdk.mobvsita.view.NativeInformationContainer;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MtgNativeHandler;

public class MintegralInformationView implements IADMobGenInformationView {

    private ADMobGenInformation information;

    private IADMobGenInformation adInformation;

    private MtgNativeHandler nativeHandler;

    private Campaign campaign;

    private IADMobGenInformationAdCallBack callBack;

    private NativeInformationContainer informationView;

    private MTGMediaView mediaView;

    /**
     * Set by the first render that passes its checks, so the callback's render-success event fires
     * at most once per view.
     */
    private boolean rendered;

    private ADMobGenVideoListener videoListener;

    private DownloadTipDialogHelper downloadTipDialog;

    /**
     * Becomes true once the user confirms the download tip; from then on clicks go straight to the
     * register view without the dialog.
     */
    private boolean tipConfirmed;

    public MintegralInformationView(MtgNativeHandler nativeHandler,
                                    Campaign campaign,
                                    IADMobGenInformationAdCallBack iadMobGenInformationAdCallBack) {
        // Stored before validation so that destroy(), called on invalid input, can still release
        // the handler; in that case the other fields stay null and every method falls through its
        // null checks.
        this.nativeHandler = nativeHandler;
        if (nativeHandler == null ||
                campaign == null ||
                iadMobGenInformationAdCallBack == null ||
                iadMobGenInformationAdCallBack.getAdMobGenInformation() == null ||
                iadMobGenInformationAdCallBack.getAdMobGenInformation().isDestroy() ||
                iadMobGenInformationAdCallBack.getIadMobGenInformation() == null ||
                iadMobGenInformationAdCallBack.getIadMobGenInformation().isDestroy()) {
            destroy();
            return;
        }

        information = iadMobGenInformationAdCallBack.getAdMobGenInformation();
        adInformation = iadMobGenInformationAdCallBack.getIadMobGenInformation();

        this.campaign = campaign;
        this.callBack = iadMobGenInformationAdCallBack;

        informationView = new NativeInformationContainer(information.getActivity());

        mediaView = new MTGMediaView(information.getActivity());
        // The media view is set for in-place playback: full screen, screen changes, the sound
        // indicator and the progress bar are off, while looping and video refresh are on.
        mediaView.setAllowScreenChange(false);
        mediaView.setIsAllowFullScreen(false);
        mediaView.setSoundIndicatorVisibility(false);
        mediaView.setAllowVideoRefresh(true);
        mediaView.setAllowLoopPlay(true);
        mediaView.setProgressVisibility(false);
        mediaView.setNativeAd(campaign);

        informationView.getNativeView().initVideoView(information.getInformationOrNativeType(),
                mediaView,
                getSdkName(),
                campaign.getAppName(),
                campaign.getAppDesc(),
                iadMobGenInformationAdCallBack.getAdMobGenInformation().getInformationAdStyle());

        // The SDK watches the register view, not the intercept view, so handleClick and the tip
        // dialog reach it through performClick.
        nativeHandler.registerView(informationView.getRegisterView(), campaign);

        // Clicks are intercepted so the download tip can be shown before forwarding to the registered view
        informationView.getInterceptView().setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                handleClick();
            }
        });
    }

    @Override
    public View getInformationAdView() {
        return informationView;
    }

    @Override
    public void onExposured() {

    }

    @Override
    public void render() {
        if (informationView == null || callBack == null) return;
        if (rendered) return;
        rendered = true;

        callBack.onADRenderSuccess();
    }

    @Override
    public boolean isVideo() {
        // A campaign counts as video only when it is a CampaignEx with a video size above zero; a
        // plain Campaign is always treated as non-video.
        return campaign != null &&
                campaign instanceof CampaignEx &&
                ((CampaignEx) campaign).getVideoSize() > 0;
    }

    @Override
    public void setADMobGenVideoListener(ADMobGenVideoListener videoListener) {
        this.videoListener = videoListener;
        // Binding happens at set time, so a listener set on a non-video campaign or after destroy
        // attaches nothing to the media view.
        bindVideoStartListener();
    }

    @Override
    public String getSdkName() {
        return "mobvsita";
    }

    @Override
    public void destroy() {
        videoListener = null;

        // The handler's listeners are detached before it is released and dropped.
        if (nativeHandler != null) {
            nativeHandler.setAdListener(null);
            nativeHandler.setTrackingListener(null);
            nativeHandler.release();
            nativeHandler = null;
        }

        if (mediaView != null) {
            mediaView.setOnMediaViewListener(null);
            mediaView.destory();
        }

        if (informationView != null) {
            informationView.removeAllViews();
            informationView = null;
        }

        if (downloadTipDialog != null) {
            downloadTipDialog.releaseDialog();
            downloadTipDialog = null;
        }

        mediaView = null;
    }

    private void bindVideoStartListener() {
        if (mediaView == null || adInformation == null || !isVideo()) return;
        // The callback reads videoListener when the video starts, so replacing it, or destroy
        // setting it to null, takes effect without rebinding.
        mediaView.setOnMediaViewListener(new VideoStartListener() {

            @Override
            public void onVideoStart() {
                if (videoListener != null) {
                    videoListener.onVideoStart(adInformation);
                }
            }
        });
    }

    private void handleClick() {
        if (campaign == null ||
                informationView == null ||
                informationView.getRegisterView() == null)
            return;

        // Every click before a confirmed tip goes through the tip check; after confirmation,
        // clicks pass straight to the register view.
        if (!tipConfirmed) {
            showDownloadTipOrClick();
        } else {
            informationView.getRegisterView().performClick();
        }
    }

    private void showDownloadTipOrClick() {
        // With no live ADMobGenInformation, or when DownloadTipType says no tip is needed, the
        // click is forwarded at once and tipConfirmed stays false, so the check runs again on the
        // next click.
        if (information == null || information.isDestroy() || !DownloadTipType.needShowTipDialog()) {
            if (informationView != null && informationView.getRegisterView() != null) {
                informationView.getRegisterView().performClick();
            }
            return;
        }

        // One dialog helper is reused across clicks; its result listener is replaced each time the
        // tip is shown.
        if (downloadTipDialog == null) {
            downloadTipDialog = new DownloadTipDialogHelper();
        }
        downloadTipDialog.setDownloadTipResultListener(new DownloadTipDialogHelper.DownloadTipResultListener() {
            @Override
            public void onDownloadTipResult(boolean confirmed) {
                // A declined tip leaves tipConfirmed false and forwards nothing, so the next click
                // shows the tip again.
                if (confirmed && informationView != null && informationView.getRegisterView() != null) {
                    tipConfirmed = true;
                    informationView.getRegisterView().performClick();
                }
            }
        });
        downloadTipDialog.showDownloadTipDialog(information.getActivity());
    }

}
