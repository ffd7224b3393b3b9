/*
 * Receives GDT native express ad events and reports them to an IADMobGenInformationAdCallBack.
 * onADLoaded wraps only the first view of the list in a GdtInformationView, keeps a weak reference
 * to it for reporting render failures, and hands it to the callback. On render success the
 * callback is told first, and then the view's exposure is marked through ExposureHelper. Only
 * onNoAD checks the current thread, reposting the failure to the given handler when it arrives off
 * the main looper.
 */
package cn.ixdania.admobgensdk.gdt.listener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.gdt.ExposureHelper;
import cn.ixdania.admobgensdk.gdt.information.GdtInformationView;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 信息流广告回调监听
 */

public class NativeExpressListener implements NativeExpressAD.NativeExpressADListener {

    private final Handler handler;
    private IADMobGenInformationAdCallBack callBack;

    /**
     * Weak, so this listener does not keep the view alive; once the view is collected,
     * onRenderFail reports nothing.
     */
    private WeakReference<GdtInformationView> informationView;

    public NativeExpressListener(IADMobGenInformationAdCallBack callBack, final Handler handler) {
        this.callBack = callBack;
        this.handler = handler;
    }

    @Override
    public void onNoAD(final AdError adError) {
        if (hasCallBack()) {
            // Off the main thread with a null handler, the failure is silently dropped.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onADFailed(adError.getErrorMsg());
                        }
                    });
                }

            } else {
                callBack.onADFailed(adError.getErrorMsg());
            }
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (hasCallBack()) {
            // Any views after the first are ignored. A null or empty list, or a null first
            // element, is reported as the failure "empty information data".
            if (list != null && !list.isEmpty() && list.get(0) != null) {
                final NativeExpressADView nativeExpressADView = list.get(0);
                GdtInformationView gdtInformationView = new GdtInformationView(nativeExpressADView, callBack.getIadMobGenInformation());
                // Each load overwrites this reference, so a render failure reports the most
                // recently loaded view, not necessarily the one passed to onRenderFail.
                informationView = new WeakReference<GdtInformationView>(gdtInformationView);
                callBack.onADReceiv(gdtInformationView);
            } else {
                callBack.onADFailed("empty information data");
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("ADMobGen_Gdt_Log","gdt onRenderFail... ");
        if (hasCallBack()) {
            if (informationView != null && informationView.get() != null) {
                callBack.onADRenderFailed(informationView.get());
            }
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("ADMobGen_Gdt_Log","gdt onRenderSuccess... ");
        if (hasCallBack()) {
            callBack.onADRenderSuccess();
            // Marked on the view that rendered, with the flag false, after the callback has been
            // notified.
            ExposureHelper.markExposure(nativeExpressADView, false);
        }

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (hasCallBack()) {
            callBack.onADExposure();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (hasCallBack()) {
            callBack.onADClick();
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    public boolean hasCallBack() {
        return callBack != null;
    }
}
