/*
 * Turns InMobi native ad events into calls on an ADMobGen splash listener and places the loaded ad
 * into a RelativeLayout container. On a successful load, the primary view is built at a width of
 * at least the screen width and centred in the container. App-download ads also get a transparent
 * overlay, and its clicks go through an optional download confirmation dialog. A main-thread timer
 * then reports the splash closed 5 seconds after the load, and release() detaches the listener,
 * stops the timer and destroys the ad and the dialog.
 */
package cn.ixdania.admobgensdk.inmobi.listener;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.ad.listener.SingleClickListener;
import cn.ixdania.admobgensdk.downloadtip.DownloadTipDialogHelper;
import cn.ixdania.admobgensdk.entity.DownloadTipType;
import cn.ixdania.admobgensdk.inmobi.download.DownloadStatusNotifier;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import java.lang.ref.WeakReference;

public class SplashAdListener extends NativeAdEventListener {
    private int adWidth;
    private WeakReference<IADMobGenAd> adRef;
    private WeakReference<RelativeLayout> containerRef;
    private ADMobGenSplashAdListener listener;
    private DownloadTipDialogHelper downloadTipHelper;
    /**
     * Bound to the main Looper, so the auto-close runs on the UI thread whichever thread builds
     * the listener; release() nulls it, which stops further scheduling.
     */
    private Handler handler;
    private InMobiNative nativeAd;
    private DownloadStatusNotifier downloadStatusNotifier;

    public SplashAdListener(IADMobGenAd ad, RelativeLayout container, int adWidth, ADMobGenSplashAdListener adListener) {
        adRef = new WeakReference<>(ad);
        containerRef = new WeakReference<>(container);
        this.adWidth = adWidth;
        listener = adListener;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative adUnit) {
        // Stored before the listener check so that release() can destroy it even without a
        // listener.
        nativeAd = adUnit;
        if (listener != null) {
            if (adUnit == null) {
                listener.onADFailed("empty splash data");
                return;
            }
            if (containerRef == null || containerRef.get() == null) {
                listener.onADFailed("empty splash view");
                return;
            }

            int screenWidth = containerRef.get().getResources().getDisplayMetrics().widthPixels;
            // Takes the larger of adWidth*9/16 and the screen width, in integer arithmetic. With a
            // 1080 px screen, an adWidth of 1920 gives 1080, which is not larger, so the screen
            // width is used; an adWidth of 2400 gives 1350, which is used.
            int viewWidth = adWidth*9/16 > screenWidth ? adWidth*9/16 : screenWidth;

            View primaryView = adUnit.getPrimaryViewOfWidth(containerRef.get().getContext(), containerRef.get(), containerRef.get(),viewWidth);
            if (primaryView == null) {
                listener.onADFailed("empty splash view");
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The view fills the container's width, wraps its height and is centred.
            containerRef.get().addView(primaryView, params);

            if (nativeAd.isAppDownload()) {
                // Transparent overlay that intercepts clicks on download ads
                View inmobiClickTouchView = new View(containerRef.get().getContext());
                inmobiClickTouchView.setBackgroundColor(Color.TRANSPARENT);
                // Added after the ad view and filling the container, the overlay sits on top and
                // receives taps before the ad view, sending them to handleClick().
                containerRef.get().addView(inmobiClickTouchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                downloadStatusNotifier = new DownloadStatusNotifier();
                inmobiClickTouchView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        handleClick();
                    }
                });
            }
            // The close timer starts before onADReceiv and counts from load success, not from the
            // impression.
            scheduleAutoClose();
            listener.onADReceiv();
        }
    }


    @Override
    public void onAdLoadFailed(InMobiNative adUnit, InMobiAdRequestStatus adRequestStatus) {
        if (listener != null) {
            listener.onADFailed(adRequestStatus == null ? "empty splash data" : adRequestStatus.getMessage());
        }
    }

    @Override
    public void onAdImpressed(InMobiNative adUnit) {
        if (listener != null) {
            listener.onADExposure();
        }
    }

    @Override
    public void onAdClicked(InMobiNative adUnit) {
        if (listener != null) {
            listener.onADClick();
        }
    }

    @Override
    public void onAdStatusChanged(InMobiNative adUnit) {
        if (downloadStatusNotifier != null) {
            downloadStatusNotifier.showDownloadProgress(adUnit);
        }
    }

    /**
     * Asks for confirmation only while the owning ad object still exists, is not destroyed and the
     * tip type requires a dialog; the click is reported only if the user chooses download.
     * Otherwise, including when the ad reference was collected, the click is reported at once.
     */
    private void handleClick() {
        if (adRef != null && adRef.get() != null && !adRef.get().isDestroy()
                && DownloadTipType.needShowTipDialog()) {
            // The helper is created once and reused, but its result listener is replaced on every
            // click.
            if (downloadTipHelper == null) {
                downloadTipHelper = new DownloadTipDialogHelper();
            }
            downloadTipHelper.setDownloadTipResultListener(new DownloadTipDialogHelper.DownloadTipResultListener() {
                @Override
                public void onDownloadTipResult(boolean clickDownload) {
                    if (clickDownload && nativeAd != null) {
                        nativeAd.reportAdClickAndOpenLandingPage();
                    }
                }
            });
            downloadTipHelper.showDownloadTipDialog(adRef.get().getActivity());
        } else {
            if (nativeAd != null) {
                nativeAd.reportAdClickAndOpenLandingPage();
            }
        }
    }

    // Closes the splash automatically after 5 seconds
    private void scheduleAutoClose() {
        if (handler != null) {
            // Drops any earlier pending close so that only one timer runs.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked again because release() sets it to null.
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            }, 5000);
        }
    }

    public void release() {
        // The listener is cleared first, so once release starts, no later event or pending close
        // reaches the caller.
        listener = null;
        downloadStatusNotifier = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Only the SDK and dialog calls are wrapped, so their exceptions are printed instead of
        // propagating.
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            if (downloadTipHelper != null) {
                downloadTipHelper.releaseDialog();
                downloadTipHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
