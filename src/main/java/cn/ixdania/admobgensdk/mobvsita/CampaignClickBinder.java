/*
 * Binds a Mintegral campaign to a banner or splash view. It copies the campaign's image, icon,
 * name, description and call-to-action into the view, then lays a transparent cover over the whole
 * view that routes taps to a target view. A tap either clicks the target directly or first shows a
 * download-tip dialog, when an ad is set, still alive, and tips are needed. After the user
 * confirms once, later taps click the target at once. release drops the ad and the dialog helper.
 */
package cn.ixdania.admobgensdk.mobvsita;

import android.view.View;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.listener.SingleClickListener;
import cn.ixdania.admobgensdk.downloadtip.DownloadTipDialogHelper;
import cn.ixdania.admobgensdk.entity.ADMobGenAdData;
import cn.ixdania.admobgensdk.entity.DownloadTipType;
import cn.ixdania.admobgensdk.mobvsita.view.MobvistaBannerView;
import cn.ixdania.admobgensdk.mobvsita.view.MobvistaSplashView;

import com.mintegral.msdk.out.Campaign;

public class CampaignClickBinder {

    private final View clickTarget;

    public CampaignClickBinder(Campaign campaign, RelativeLayout view, View target) {
        clickTarget = target;

        // With a null campaign no data is set but the cover is still added, so view must not be
        // null.
        if (campaign != null) {
            ADMobGenAdData networkData = new ADMobGenAdData(
                    campaign.getImageUrl(),
                    campaign.getIconUrl(),
                    campaign.getAppName(),
                    campaign.getAppDesc(),
                    campaign.getAdCall()
            );

            // Only these two view types get data; any other RelativeLayout just gets the click
            // cover. Custom exposure is turned on for both, and the splash view also gets custom
            // close.
            if (view instanceof MobvistaBannerView) {
                MobvistaBannerView bannerView = (MobvistaBannerView) view;
                bannerView.setAdMobGenAdData(networkData);
                bannerView.setCustomExposure(true);
                bannerView.setPlatfromstr("mobvsita");
            } else if (view instanceof MobvistaSplashView) {
                MobvistaSplashView splashView = (MobvistaSplashView) view;
                splashView.setAdMobGenAdData(networkData);
                splashView.setCustomExposure(true);
                splashView.setCustomClose(true);
                splashView.setPlatfromstr("mobvsita");
            }
        }

        // 覆盖整个布局的透明点击层
        View coverView = new View(view.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(layoutParams);
        // Added last, the cover sits above the view's existing children and receives taps before
        // them.
        view.addView(coverView);

        coverView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                handleClick();
            }
        });
    }

    private IADMobGenAd ad;
    private DownloadTipDialogHelper downloadTipHelper;
    private boolean tipConfirmed;

    public void setAd(IADMobGenAd ad) {
        this.ad = ad;
    }

    private void handleClick() {
        if (clickTarget == null) {
            return;
        }
        // tipConfirmed is set only by a confirmed dialog, so until then every tap goes through
        // showDownloadTip.
        if (!tipConfirmed) {
            showDownloadTip();
            return;
        }
        clickTarget.performClick();
    }

    private void showDownloadTip() {
        // With no live ad or no tip required, the click passes straight through and tipConfirmed
        // stays false, so each tap re-checks these conditions.
        if (ad == null || ad.isDestroy() || !DownloadTipType.needShowTipDialog()) {
            if (clickTarget != null) {
                clickTarget.performClick();
            }
            return;
        }
        if (downloadTipHelper == null) {
            downloadTipHelper = new DownloadTipDialogHelper();
        }
        // The result listener is replaced on each show; a declined dialog does nothing, so the
        // next tap shows it again.
        downloadTipHelper.setDownloadTipResultListener(new DownloadTipDialogHelper.DownloadTipResultListener() {
            @Override
            public void onDownloadTipResult(boolean confirm) {
                if (confirm && clickTarget != null) {
                    tipConfirmed = true;
                    clickTarget.performClick();
                }
            }
        });
        downloadTipHelper.showDownloadTipDialog(ad.getActivity());
    }

    public void release() {
        ad = null;
        if (downloadTipHelper != null) {
            // Nulling the helper after releasing its dialog makes a later tap, after setAd, build
            // a fresh helper.
            downloadTipHelper.releaseDialog();
            downloadTipHelper = null;
        }
    }
}
