/*
 * Loads one Mintegral feed ad. loadAd builds a MtgNativeHandler from the native id for the ad's
 * index and type. It sets an InformationNativeListener holding the handler and the callback, then
 * loads. The handler is kept so destroyAd can release it.
 */
package cn.ixdania.admobgensdk.mobvsita.information;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdController;
import cn.ixdania.admobgensdk.mobvsita.listener.InformationNativeListener;

import com.mintegral.msdk.out.MtgNativeHandler;

/**
 * 信息流广告控制，InformationNativeListener把Mintegral原生广告做成MintegralInformationView
 */
public class ADMobGenInformationAdControllerImp implements IADMobGenInformationAdController {

    /**
     * The latest request's handler; each loadAd replaces it.
     */
    private MtgNativeHandler nativeHandler;

    @Override
    public boolean loadAd(IADMobGenAd ad, IADMobGenConfiguration configuration, IADMobGenInformationAdCallBack callBack) {
        if (ad == null || ad.isDestroy() || configuration == null || callBack == null) {
            return false;
        }
        nativeHandler = new MtgNativeHandler(
                MtgNativeHandler.getNativeProperties(configuration.getNativeId(ad.getAdIndex(), ad.getInformationOrNativeType(), true)), ad.getActivity());
        // The listener is given the handler so it has it at hand along with the callback when the
        // ad arrives.
        nativeHandler.setAdListener(new InformationNativeListener(nativeHandler, callBack));
        nativeHandler.load();
        return true;
    }

    /**
     * The handler stops answering; a loaded ad's view releases it too.
     */
    @Override
    public void destroyAd() {
        if (nativeHandler != null) {
            nativeHandler.release();
            nativeHandler = null;
        }
    }
}
