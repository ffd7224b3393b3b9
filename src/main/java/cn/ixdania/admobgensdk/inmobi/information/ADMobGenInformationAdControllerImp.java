/*
 * Loads an InMobi native (information-stream) ad for one ad slot. It first rejects a null or
 * destroyed ad, a missing configuration, or an SDK whose init has not succeeded. It then parses
 * the placement id and starts an asynchronous load, and results reach the callback through an
 * InformationAdListener. destroyAd holds no state and does nothing.
 */
package cn.ixdania.admobgensdk.inmobi.information;

import android.util.Log;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdController;
import cn.ixdania.admobgensdk.inmobi.InMobiInitManager;
import cn.ixdania.admobgensdk.inmobi.listener.InformationAdListener;

import com.inmobi.ads.InMobiNative;

/**
 * description：信息流广告
 */
public class ADMobGenInformationAdControllerImp  implements IADMobGenInformationAdController {

    @Override
    public boolean loadAd(IADMobGenAd iadMobGenAd, IADMobGenConfiguration configuration, IADMobGenInformationAdCallBack callBack) {
        if(iadMobGenAd==null||iadMobGenAd.isDestroy()||configuration==null){
            return  false;
        }
        if (!InMobiInitManager.getInstance().isInitSuccess()) {
            Log.i("ADMobGen_Inner_Log", configuration.getSdkName()+" " + "information ad load failed because of init not success");
            return false;
        }

        // A missing or non-numeric id leaves placeId at 0, which the check below turns into a
        // false return instead of an exception; e.g. "abc" throws NumberFormatException, is
        // caught, and the method returns false.
        long placeId=0L;
        try {
            placeId=Long.parseLong(configuration.getNativeId(iadMobGenAd.getAdIndex(),iadMobGenAd.getInformationOrNativeType(),true));
        }catch (Exception e){
            e.printStackTrace();
        }

        if(placeId<=0L){
            return false;
        }
        final InformationAdListener informationAdListener = new InformationAdListener(callBack);
        final InMobiNative inMobiNative = new InMobiNative(iadMobGenAd.getActivity(), placeId, informationAdListener);
        // The listener gets the native object only after construction because the InMobiNative
        // constructor needs the listener first.
        informationAdListener.setNativeAd(inMobiNative);
        inMobiNative.setDownloaderEnabled(true);
        inMobiNative.load();
        // True means only that the load was started; success or failure arrives later through the
        // listener.
        return true;
    }

    @Override
    public void destroyAd() {

    }
}
