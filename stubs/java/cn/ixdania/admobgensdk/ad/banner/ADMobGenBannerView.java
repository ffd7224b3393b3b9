// Stand-in for the ad-aggregation SDK's ADMobGenBannerView: a banner row that loads through the first platform able to serve it.
package cn.ixdania.admobgensdk.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.PlatformChain;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenBannerAdController;

/**
 * loadAd tries the platforms given to initSdk in order. A platform whose adapter has no banner
 * controller, or whose controller starts no load, is skipped; one that answers onADFailed is
 * released and the next one is tried. The app's listener hears onADFailed only when no platform is
 * left.
 */
public class ADMobGenBannerView extends RelativeLayout implements IADMobGenAd {

    private static final String TAG = "ADMobGen_Banner";
    private static final String CONTROLLER = "banner.ADMobGenBannerAdControllerImp";

    private final Activity activity;
    private final int adIndex;
    private boolean gdt2;
    private boolean showClose;
    private int refreshTime;
    private ADMobGenBannerAdListener listener;
    private TextView closeView;

    private final PlatformChain<IADMobGenBannerAdController> chain = new PlatformChain<IADMobGenBannerAdController>(TAG, "banner", IADMobGenBannerAdController.class, CONTROLLER) {
        @Override
        protected boolean start(IADMobGenBannerAdController controller, String platform) {
            RelativeLayout container = controller.createBannerContainer(ADMobGenBannerView.this);
            return controller.loadAd(ADMobGenBannerView.this, container, ADMobGenSDK.instance().getConfiguration(platform), new PlatformListener(controller));
        }

        @Override
        protected void release(IADMobGenBannerAdController controller) {
            controller.destroyAd();
        }

        @Override
        protected void released() {
            removeAllViews();
            closeView = null;
        }

        @Override
        protected void exhausted(String error) {
            if (listener != null) {
                listener.onADFailed(error);
            }
        }
    };

    public ADMobGenBannerView(Activity activity) {
        this(activity, 0);
    }

    public ADMobGenBannerView(Activity activity, int adIndex) {
        super(activity);
        this.activity = activity;
        this.adIndex = adIndex;
    }

    public void setGdt2(boolean gdt2) {
        this.gdt2 = gdt2;
    }

    /**
     * True asks GDT for its newer banner kind, which refreshes through a refresh container.
     */
    public boolean isGdt2() {
        return gdt2;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    /**
     * Seconds between refreshes; 0 loads once.
     */
    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public void setListener(ADMobGenBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        chain.load();
    }

    public void destroy() {
        chain.destroy();
    }

    @Override
    public boolean isDestroy() {
        return chain.isDestroyed();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getAdIndex() {
        return adIndex;
    }

    @Override
    public ADMobGenBannerView getParam() {
        return this;
    }

    @Override
    public int getInformationOrNativeType() {
        return 0;
    }

    private void showCloseView() {
        if (!showClose) {
            return;
        }
        if (closeView == null) {
            closeView = new TextView(getContext());
            closeView.setText("×");
            closeView.setContentDescription("关闭");
            closeView.setTextColor(Color.WHITE);
            closeView.setBackgroundColor(0x80000000);
            closeView.setGravity(Gravity.CENTER);
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(ALIGN_PARENT_RIGHT);
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            });
            addView(closeView, params);
        }
        closeView.bringToFront();
    }

    /**
     * Passes on what one platform's controller reports, as long as that controller is the current
     * one.
     */
    private class PlatformListener implements ADMobGenBannerAdListener {

        private final IADMobGenBannerAdController owner;

        PlatformListener(IADMobGenBannerAdController owner) {
            this.owner = owner;
        }

        private boolean isCurrent() {
            return chain.isCurrent(owner);
        }

        @Override
        public void onADReceiv() {
            if (isCurrent()) {
                showCloseView();
                if (listener != null) {
                    listener.onADReceiv();
                }
            }
        }

        @Override
        public void onADFailed(String error) {
            chain.next(owner, error);
        }

        @Override
        public void onADExposure() {
            if (isCurrent() && listener != null) {
                listener.onADExposure();
            }
        }

        @Override
        public void onADClick() {
            if (isCurrent() && listener != null) {
                listener.onADClick();
            }
        }

        @Override
        public void onAdClose() {
            if (isCurrent() && listener != null) {
                listener.onAdClose();
            }
        }
    }
}
