/*
 * Adapts InMobi native ad events for an information ad to an ADMobGen callback, wrapping a loaded
 * ad in an InMobiInformationView. Construction starts a 5-second timer, and any load result,
 * success or failure, cancels it; if the timer fires first, the request is reported as failed.
 * Every failure path goes through fail(), which destroys the ad given to setNativeAd and reports
 * onADFailed at most once.
 */
package cn.ixdania.admobgensdk.inmobi.listener;

import android.os.Handler;

import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.inmobi.download.DownloadStatusNotifier;
import cn.ixdania.admobgensdk.inmobi.nativead.InMobiInformationView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

public class InformationAdListener extends NativeAdEventListener {
    private final IADMobGenInformationAdCallBack callback;
    private DownloadStatusNotifier downloadStatusNotifier;
    /**
     * Set by the first reported failure; later failures and a late success are then ignored.
     */
    private boolean failureReported;
    private InMobiNative nativeAd;
    /**
     * Handler() binds to the constructing thread's Looper, so the listener must be created on a
     * thread that has one. It is set to null once cancelled, so the timer cannot be restarted.
     */
    private Handler timeoutHandler = new Handler();

    public InformationAdListener(IADMobGenInformationAdCallBack callBack) {
        callback = callBack;
        startTimeout();
    }

    public void setNativeAd(InMobiNative nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative adUnit) {
        // A success before the 5-second mark stops the timeout here, while a success after it
        // finds failureReported already true.
        cancelTimeout();
        // After a reported failure (the timeout included) the ad is destroyed and not handed on.
        if (callback != null && !failureReported) {
            if (adUnit == null) {
                // Going through fail() stops the timer and destroys the ad set via setNativeAd.
                fail("empty information data");
            } else {
                if (adUnit.isAppDownload()) {
                    // Only download ads get a notifier, so onAdStatusChanged forwards progress for
                    // them alone.
                    downloadStatusNotifier = new DownloadStatusNotifier();
                }
                InMobiInformationView informationView = new InMobiInformationView(adUnit, callback);
                callback.onADReceiv(informationView);
            }
        }
    }

    @Override
    public void onAdLoadFailed(InMobiNative adUnit, InMobiAdRequestStatus adRequestStatus) {
        fail(adRequestStatus == null ? "empty information data" : adRequestStatus.getMessage());
    }

    @Override
    public void onAdImpressed(InMobiNative adUnit) {
        if (callback != null) {
            callback.onADExposure();
        }
    }

    @Override
    public void onAdClicked(InMobiNative adUnit) {
        if (callback != null) {
            callback.onADClick();
        }
    }

    @Override
    public void onAdStatusChanged(InMobiNative adUnit) {
        if (downloadStatusNotifier != null) {
            downloadStatusNotifier.showDownloadProgress(adUnit);
        }
    }

    // Reports a failure if no ad has loaded within 5 seconds
    private void startTimeout() {
        if (timeoutHandler != null) {
            // Clears any earlier timer so that only one is pending.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fail("empty information data");
                }
            }, 5000);
        }
    }

    private void fail(String message) {
        cancelTimeout();
        // release() runs before the guard, so the ad is destroyed even when a failure was already
        // reported.
        release();
        if (callback != null && !failureReported) {
            failureReported = true;
            callback.onADFailed(message);
        }
    }

    private void release() {
        downloadStatusNotifier = null;
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }
}
