/*
 * Builds and starts one native express ad request for an information-feed slot and hands its
 * results to the caller's callback. Results go through a NativeExpressListener that is given this
 * controller's main-thread Handler. loadAd only starts the request. destroyAd clears any work
 * still pending on that handler and drops it.
 */
package cn.ixdania.admobgensdk.gdt.information2;

import android.os.Handler;
import android.os.Looper;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.entity.IADMobGenConfiguration;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdController;
import cn.ixdania.admobgensdk.gdt.listener.NativeExpressListener;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

public class ADMobGenInformationAdControllerImp implements IADMobGenInformationAdController {

    /**
     * Bound to the main looper and shared by every listener this controller creates; destroyAd
     * clears it and sets it to null.
     */
    private Handler handler;

    public ADMobGenInformationAdControllerImp(){
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean loadAd(IADMobGenAd iadMobGenAd, IADMobGenConfiguration iadMobGenConfiguration, IADMobGenInformationAdCallBack iadMobGenInformationAdCallBack){
        // Rejected input returns false before any ad object exists, so the callback is never
        // invoked for it.
        if(iadMobGenAd == null || iadMobGenAd.isDestroy() || iadMobGenConfiguration == null){
            return false;
        }
        String nativeId = iadMobGenConfiguration.getNativeId(iadMobGenAd.getAdIndex(),iadMobGenAd.getInformationOrNativeType(),true);
        // Full width, with the height left to the ad content.
        ADSize size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(iadMobGenAd.getActivity(), size, iadMobGenConfiguration.getAppId(), nativeId, new NativeExpressListener(iadMobGenInformationAdCallBack,handler));
        // These defaults apply when the ad is not an ADMobGenInformation: policy 0 and muted
        // playback.
        boolean gdtAutoPlayWithNotWifi = false;
        boolean gdtAutoPlayMuted = true;
        if(iadMobGenAd instanceof ADMobGenInformation){
            ADMobGenInformation information = (ADMobGenInformation) iadMobGenAd;
            gdtAutoPlayWithNotWifi = information.isGdtAutoPlayWithNotWifi();
            gdtAutoPlayMuted = information.isGdtAutoPlayMuted();
        }
        // A true autoplay flag maps to policy 1, false to policy 0.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().
                setAutoPlayPolicy(gdtAutoPlayWithNotWifi?1:0)
                .setAutoPlayMuted(gdtAutoPlayMuted)
                .build());
        // Requests a single ad. Returning true means the request was started, not that an ad
        // arrived.
        nativeExpressAD.loadAD(1);
        return true;
    }

    @Override
    public void destroyAd() {
        if(handler!=null){
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
