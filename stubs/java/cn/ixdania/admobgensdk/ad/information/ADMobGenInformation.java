// Stand-in for the ad-aggregation SDK's ADMobGenInformation: loads feed ads through the first platform able to serve them.
package cn.ixdania.admobgensdk.ad.information;

import android.app.Activity;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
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
            loadFrom(0, "no ad platform");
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

    /**
     * Starts the request on the first platform from start on that takes it.
     */
    void loadFrom(int start, String error) {
        List<String> platforms = ADMobGenSDK.instance().getPlatforms();
        for (int i = start; i < platforms.size(); i++) {
            String platform = platforms.get(i);
            IADMobGenInformationAdController controller = findController(platform);
            if (controller == null) {
                continue;
            }
            InformationAd ad = new InformationAd(this, controller, i);
            ads.add(ad);
            if (controller.loadAd(this, ADMobGenSDK.instance().getConfiguration(platform), ad)) {
                return;
            }
            ad.destroy();
        }
        if (listener != null) {
            listener.onADFailed(error);
        }
    }

    void remove(InformationAd ad) {
        ads.remove(ad);
    }

    private static IADMobGenInformationAdController findController(String platform) {
        for (String name : CONTROLLERS) {
            IADMobGenInformationAdController controller = ADMobGenSDK.instance().createPlatformObject(platform, name, IADMobGenInformationAdController.class);
            if (controller != null) {
                return controller;
            }
        }
        return null;
    }
}
