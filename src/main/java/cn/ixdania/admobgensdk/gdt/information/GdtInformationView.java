/*
 * Wraps one NativeExpressADView as a feed ad view: it exposes the view, renders and destroys it,
 * and forwards its video playback events to an ADMobGenVideoListener with the wrapped information
 * object as the source. The media listener is attached once, in the constructor, and only when the
 * bound data's pattern type is 2. The video listener may be set later, because each callback reads
 * the field at the moment it fires.
 */
package cn.ixdania.admobgensdk.gdt.information;

import android.view.View;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenVideoListener;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

/**
 * 信息流广告
 */

public class GdtInformationView implements IADMobGenInformationView {

    /**
     * May be null; render and destroy then do nothing, and getInformationAdView returns null.
     */
    private final NativeExpressADView nativeView;
    private final IADMobGenInformation information;

    private ADMobGenVideoListener videoListener;

    public GdtInformationView(final NativeExpressADView nativeView, final IADMobGenInformation information) {
        this.nativeView = nativeView;
        this.information = information;
        // Runs only at construction, so whether the ad counts as video is never checked again
        // afterwards.
        setupVideoListener();
    }

    @Override
    public View getInformationAdView() {
        return nativeView;
    }

    @Override
    public void render() {
        if (hasNativeView()) {
            nativeView.render();
        }
    }

    @Override
    public boolean isVideo() {
        // Returns false rather than throwing when the view or its bound data is null.
        return nativeView != null && nativeView.getBoundData() != null && nativeView.getBoundData().getAdPatternType() == 2;
    }

    @Override
    public void onExposured() {

    }

    @Override
    public void setADMobGenVideoListener(ADMobGenVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void destroy() {
        // Cleared first, so video events that arrive during or after destroy are dropped.
        videoListener = null;
        if (hasNativeView()) {
            nativeView.destroy();
        }
    }

    private void setupVideoListener() {
        if (isVideo()) {
            // Init, loading, page open and page close events are ignored; only ready, start,
            // pause, complete and error are forwarded.
            nativeView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                }

                // A ready event is reported as onVideoLoad. The duration is not passed on.
                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad(information);
                    }
                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                    if (videoListener != null) {
                        videoListener.onVideoStart(information);
                    }
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {
                    if (videoListener != null) {
                        videoListener.onVideoPause(information);
                    }
                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                    if (videoListener != null) {
                        videoListener.onVideoComplete(information);
                    }
                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                    if (videoListener != null) {
                        // A null AdError is reported with the fixed message "video error".
                        videoListener.onVideoError(information, adError == null ? "video error" : adError.getErrorMsg());
                    }
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                }
            });
        }
    }

    public boolean hasNativeView() {
        return nativeView != null;
    }

    @Override
    public String getSdkName() {
        return "gdt";
    }
}
