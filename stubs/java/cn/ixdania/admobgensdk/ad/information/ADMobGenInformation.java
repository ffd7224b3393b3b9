// Stand-in for the ad-aggregation SDK's ADMobGenInformation: loads feed ads through the first platform able to serve them.
package cn.ixdania.admobgensdk.ad.information;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.PlatformChain;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenInformationAdListener;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdController;

import java.util.ArrayList;
import java.util.List;

/**
 * Each loadAd is one request for one ad, answered once through the listener: onADReceiv with the
 * ad, or onADFailed. A request tries the platforms given to initSdk in order, like a banner: a
 * platform with no feed controller, or whose controller starts no load, is skipped, and one that
 * answers onADFailed makes way for the next.
 */
public class ADMobGenInformation implements IADMobGenAd {

    private static final String[] CONTROLLERS = {
            "information.ADMobGenInformationAdControllerImp",
            "information2.ADMobGenInformationAdControllerImp"
    };

    private final Activity activity;
    private final int informationOrNativeType;
    private final int adIndex;
    private boolean showClose;
    private boolean destroy;
    private ADMobGenInformationAdListener listener;
    /**
     * GDT video feed ads: no autoplay off Wi-Fi, muted. The app keeps these defaults.
     */
    private final boolean gdtAutoPlayWithNotWifi = false;
    private final boolean gdtAutoPlayMuted = true;
    private final int informationAdStyle = 0;
    private final List<InformationAd> ads = new ArrayList<>();

    public ADMobGenInformation(Activity activity, int informationOrNativeType) {
        this(activity, informationOrNativeType, 0);
    }

    public ADMobGenInformation(Activity activity, int informationOrNativeType, int adIndex) {
        this.activity = activity;
        this.informationOrNativeType = informationOrNativeType;
        this.adIndex = adIndex;
    }

    /**
     * True puts a close button on each ad's view, which reports onADClose.
     */
    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    boolean isShowClose() {
        return showClose;
    }

    public void setListener(ADMobGenInformationAdListener listener) {
        this.listener = listener;
    }

    ADMobGenInformationAdListener getListener() {
        return listener;
    }

    public void loadAd() {
        if (!destroy) {
            new Request().load();
        }
    }

    /**
     * Destroys every ad this object loaded and stops the requests still open.
     */
    public void destroy() {
        destroy = true;
        for (InformationAd ad : new ArrayList<>(ads)) {
            ad.destroy();
        }
    }

    @Override
    public boolean isDestroy() {
        return destroy;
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
    public ADMobGenInformation getParam() {
        return this;
    }

    @Override
    public int getInformationOrNativeType() {
        return informationOrNativeType;
    }

    public int getInformationAdStyle() {
        return informationAdStyle;
    }

    public boolean isGdtAutoPlayWithNotWifi() {
        return gdtAutoPlayWithNotWifi;
    }

    public boolean isGdtAutoPlayMuted() {
        return gdtAutoPlayMuted;
    }

    void remove(InformationAd ad) {
        ads.remove(ad);
    }

    /**
     * One loadAd: its try on each platform is an InformationAd, released when it fails before an
     * ad arrived or starts no load.
     */
    private class Request extends PlatformChain<IADMobGenInformationAdController> {

        private InformationAd ad;

        Request() {
            super(InformationAd.TAG, "information", IADMobGenInformationAdController.class, CONTROLLERS);
        }

        @Override
        protected boolean start(IADMobGenInformationAdController controller, String platform) {
            ad = new InformationAd(ADMobGenInformation.this, controller, this);
            ads.add(ad);
            return controller.loadAd(ADMobGenInformation.this, ADMobGenSDK.instance().getConfiguration(platform), ad);
        }

        /**
         * The try of that controller is the last one started.
         */
        @Override
        protected void release(IADMobGenInformationAdController controller) {
            ad.destroy();
        }

        /**
         * A feed request logs nothing when a controller starts no load.
         */
        @Override
        protected void notStarted(String platform) {
        }

        @Override
        protected void exhausted(String error) {
            if (listener != null) {
                listener.onADFailed(error);
            }
        }
    }
}
