/*
 * Adapts Mintegral native load events to the information ad callback. A successful load wraps the
 * first campaign in a MintegralInformationView, hands it the handler and reports it through
 * onADReceiv. Each failure path goes through handleLoadFailure, which releases the handler before
 * reporting onADFailed. Clicks show a throttled hint toast and forward onADClick, and each
 * impression reports render success and then exposure.
 */
package cn.ixdania.admobgensdk.mobvsita.listener;

import android.content.Context;
import android.widget.Toast;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.mobvsita.information.MintegralInformationView;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;

import java.util.List;

public class InformationNativeListener implements NativeListener.NativeAdListener {

    private MtgNativeHandler nativeHandler;

    private final IADMobGenInformationAdCallBack callBack;

    private long lastClickTime;

    public InformationNativeListener(MtgNativeHandler nativeHandler, IADMobGenInformationAdCallBack iadMobGenInformationAdCallBack) {
        this.nativeHandler = nativeHandler;
        this.callBack = iadMobGenInformationAdCallBack;
    }

    @Override
    public void onAdLoaded(List<Campaign> list, int i) {
        // A null callback still goes through handleLoadFailure, so the handler is released even
        // though no one can be told of the failure.
        if (callBack == null) {
            handleLoadFailure("empty information data");
            return;
        }

        if (list == null || list.size() <= 0 || nativeHandler == null) {
            handleLoadFailure("empty information data");
            return;
        }

        Campaign campaign = list.get(0);
        if (campaign == null) {
            handleLoadFailure("empty information data");
            return;
        }

        // From here the view holds the handler, and its destroy() releases it, including when the
        // view's own input checks fail.
        MintegralInformationView informationAdView = new MintegralInformationView(nativeHandler, campaign, callBack);

        callBack.onADReceiv(informationAdView);
    }

    @Override
    public void onAdLoadError(String s) {
        handleLoadFailure(s);
    }

    @Override
    public void onAdFramesLoaded(List<Frame> list) {

    }

    @Override
    public void onAdClick(Campaign campaign) {
        if (callBack == null) return;
        long curTime = System.currentTimeMillis();
        // Show the hint toast at most once every 3 seconds
        if (curTime - lastClickTime > 3000) {
            lastClickTime = curTime;
            Context context = ADMobGenSDK.instance().getAdMobSdkContext();
            Toast.makeText(context, "正在进行广告操作...", Toast.LENGTH_SHORT).show();
        }
        callBack.onADClick();
    }

    @Override
    public void onLoggingImpression(int i) {
        if (callBack == null) return;
        // Render success is reported here on each impression, and always before exposure.
        callBack.onADRenderSuccess();
        callBack.onADExposure();
    }

    /**
     * Nulls the handler after releasing it, so a later failure reports again without releasing it
     * a second time.
     */
    private void handleLoadFailure(String message) {
        if (nativeHandler != null) {
            nativeHandler.setAdListener(null);
            nativeHandler.setTrackingListener(null);
            nativeHandler.release();
            nativeHandler = null;
        }

        if (callBack != null)
            callBack.onADFailed(message);
    }

}
