/*
 * Turns InMobi native ad events into calls on an ADMobGen banner listener and places the loaded ad
 * into a banner container. On a successful load, the ad's primary view is built at the given width
 * and put into the container with a logo. For app-download ads, a transparent overlay is also laid
 * over it, and its clicks go through an optional download confirmation dialog before the click is
 * reported to InMobi. The loaded ad, the dialog helper and the download progress notifier stay in
 * fields until release() destroys or drops them.
 */
package cn.ixdania.admobgensdk.inmobi.listener;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.AdLogoUtil;
import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.ad.listener.SingleClickListener;
import cn.ixdania.admobgensdk.downloadtip.DownloadTipDialogHelper;
import cn.ixdania.admobgensdk.entity.DownloadTipType;
import cn.ixdania.admobgensdk.inmobi.download.DownloadStatusNotifier;
import cn.ixdania.admobgensdk.inmobi.widget.BannerRefreshContainer;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import java.lang.ref.WeakReference;

public class BannerAdListener extends NativeAdEventListener {
    private final int adWidth;
    /**
     * The ad and container are held weakly, so each use goes through get() and may find them
     * collected. The load path checks the container before using it, and the click path checks the
     * ad.
     */
    private final WeakReference<IADMobGenAd> adRef;
    private final WeakReference<BannerRefreshContainer> containerRef;
    private final ADMobGenBannerAdListener listener;
    private InMobiNative nativeAd;
    /**
     * Created only when a loaded ad is an app download, so download progress updates are ignored
     * for other ads and after release().
     */
    private DownloadStatusNotifier downloadStatusNotifier;
    private DownloadTipDialogHelper downloadTipHelper;

    public BannerAdListener(IADMobGenAd ad, BannerRefreshContainer container, int adWidth,ADMobGenBannerAdListener adListener) {
        adRef = new WeakReference<>(ad);
        containerRef = new WeakReference<>(container);
        this.adWidth = adWidth;
        listener = adListener;
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative adUnit) {
        // Stored before the listener check so that release() can still destroy the ad when no
        // listener was given.
        nativeAd = adUnit;
        if (listener != null) {
            if (adUnit == null) {
                listener.onADFailed("empty banner data");
                return;
            }
            if (containerRef == null || containerRef.get() == null) {
                listener.onADFailed("empty banner view");
                return;
            }
            // The container is passed both as the parent view and as the view InMobi tracks, and
            // adWidth sets the pixel width the ad view is built for.
            View primaryView = adUnit.getPrimaryViewOfWidth(containerRef.get().getContext(), containerRef.get(), containerRef.get(), adWidth);
            if (primaryView == null) {
                listener.onADFailed("empty banner view");
                return;
            }
            showBannerView(primaryView);
        }
    }

    private void showBannerView(View primaryView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        primaryView.setLayoutParams(params);
        containerRef.get().setBackgroundColor(Color.WHITE);
        containerRef.get().updateBannerView(primaryView, 0);
        // The logo is added after the ad view, so it sits above it at the bottom of the container.
        AdLogoUtil.addDefaultImageLogo(containerRef.get(), "inmobi", true, RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (nativeAd.isAppDownload()) {
            // Transparent overlay that intercepts clicks on download ads
            View inMobiClickTouchView = new View(containerRef.get().getContext());
            inMobiClickTouchView.setBackgroundColor(Color.TRANSPARENT);
            // Added last and filling the container, the overlay lies on top of the ad view and
            // logo and receives taps first, routing them to handleClick().
            containerRef.get().addView(inMobiClickTouchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            downloadStatusNotifier = new DownloadStatusNotifier();
            inMobiClickTouchView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                       handleClick();
                }
            });
        }
        // Reported only after the view, the logo and any overlay are in place.
        listener.onADReceiv();
    }


    @Override
    public void onAdLoadFailed(InMobiNative adUnit, InMobiAdRequestStatus adRequestStatus) {
        if (listener != null) {
            listener.onADFailed(adRequestStatus == null ? "empty banner data" : adRequestStatus.getMessage());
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
     * tip type requires a dialog; the click is then reported and the landing page opened only if
     * the user chooses download. In every other case, including a collected ad reference, the
     * click is reported straight away.
     */
    private void handleClick(){
            if (adRef != null && adRef.get() != null && !adRef.get().isDestroy()
                    && DownloadTipType.needShowTipDialog()) {
                // The helper is created once and reused across clicks, but its result listener is
                // replaced on every click.
                if(downloadTipHelper == null){
                    downloadTipHelper = new DownloadTipDialogHelper();
                }
                downloadTipHelper.setDownloadTipResultListener(new DownloadTipDialogHelper.DownloadTipResultListener() {
                    @Override
                    public void onDownloadTipResult(boolean clickDownload) {
                        if(clickDownload && nativeAd != null){
                            nativeAd.reportAdClickAndOpenLandingPage();
                        }
                    }
                });
                downloadTipHelper.showDownloadTipDialog(adRef.get().getActivity());
            }else{
                if(nativeAd != null){
                    nativeAd.reportAdClickAndOpenLandingPage();
                }
            }
    }


    /**
     * 手动释放资源
     */
    public void release() {
        // Each field is nulled after its release, so a second call does nothing; exceptions from
        // the SDK or the dialog are printed rather than thrown.
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            if(downloadTipHelper != null){
                downloadTipHelper.releaseDialog();
                downloadTipHelper = null;
            }
            downloadStatusNotifier = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
