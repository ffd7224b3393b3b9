// Stand-in for the ad-aggregation SDK's ADMobGenDrawVod: loads full-screen video feed ads through the first platform able to serve them.
package cn.ixdania.admobgensdk.ad.drawvod;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.PlatformChain;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenDrawVodListener;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenDrawVod;
import cn.ixdania.admobgensdk.entity.IADMobGenDrawVodAdController;

import java.util.List;

/**
 * loadAd(count) tries the platforms given to initSdk in order, like a banner; the app's listener
 * gets the loaded ads in one list (each one's view goes into a full-screen page and is rendered),
 * or onADFailed when no platform is left.
 */
public class ADMobGenDrawVod implements IADMobGenAd {

    private static final String TAG = "ADMobGen_DrawVod";
    private static final String CONTROLLER = "drawvod.ADMobGenDrawVodAdControllerImp";

    private final Activity activity;
    private final int adIndex;
    private int count;
    private ADMobGenDrawVodListener listener;

    private final PlatformChain<IADMobGenDrawVodAdController> chain = new PlatformChain<IADMobGenDrawVodAdController>(TAG, "draw video", IADMobGenDrawVodAdController.class, CONTROLLER) {
        @Override
        protected boolean start(IADMobGenDrawVodAdController controller, String platform) {
            return controller.loadAd(ADMobGenDrawVod.this, ADMobGenSDK.instance().getConfiguration(platform), count, new PlatformListener(controller));
        }

        @Override
        protected void release(IADMobGenDrawVodAdController controller) {
            controller.destroyAd();
        }

        @Override
        protected void exhausted(String error) {
            if (listener != null) {
                listener.onADFailed(error);
            }
        }
    };

    public ADMobGenDrawVod(Activity activity) {
        this(activity, 0);
    }

    public ADMobGenDrawVod(Activity activity, int adIndex) {
        this.activity = activity;
        this.adIndex = adIndex;
    }

    public void setListener(ADMobGenDrawVodListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        if (!chain.isDestroyed()) {
            this.count = count;
            chain.load();
        }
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
    public ADMobGenDrawVod getParam() {
        return this;
    }

    @Override
    public int getInformationOrNativeType() {
        return 0;
    }

    private class PlatformListener implements ADMobGenDrawVodListener {

        private final IADMobGenDrawVodAdController owner;

        PlatformListener(IADMobGenDrawVodAdController owner) {
            this.owner = owner;
        }

        private boolean isCurrent() {
            return chain.isCurrent(owner) && listener != null;
        }

        @Override
        public void onADReceiv(List<IADMobGenDrawVod> drawVods) {
            if (isCurrent()) {
                listener.onADReceiv(drawVods);
            }
        }

        @Override
        public void onADFailed(String error) {
            chain.next(owner, error);
        }

        @Override
        public void onADExposure(IADMobGenDrawVod drawVod) {
            if (isCurrent()) {
                listener.onADExposure(drawVod);
            }
        }

        @Override
        public void onADClick(IADMobGenDrawVod drawVod) {
            if (isCurrent()) {
                listener.onADClick(drawVod);
            }
        }
    }
}
