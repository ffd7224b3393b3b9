/*
 * Sends a batch of native ad requests and gathers their answers into one callback. startLoad calls
 * admAd.loadInformationData requestCount times, passing itself as the listener. Each onSuccess or
 * onFailed goes through onResult, which wraps every non-null ad in a NativeAdData and counts the
 * reply. The listener hears only once the count reaches requestCount.
 */
package cn.ixdania.admobgensdk.admob.nativead;

import admsdk.library.bean.IAdmNativeAd;
import admsdk.library.business.AdmAd;
import admsdk.library.event.AdLoadListener;

import cn.ixdania.admobgensdk.ad.listener.ADMobGenNativeListener;
import cn.ixdania.admobgensdk.admob.entity.NativeAdData;
import cn.ixdania.admobgensdk.entity.IADMobGenNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader implements AdLoadListener {
    private final int requestCount;
    private int loadedCount = 0;
    private final AdmAd admAd;
    private List<IADMobGenNativeAd> results = new ArrayList<>();
    private final ADMobGenNativeListener nativeListener;

    public NativeAdLoader(int requestCount, AdmAd admAd, ADMobGenNativeListener nativeListener) {
        this.requestCount = requestCount;
        this.admAd = admAd;
        this.nativeListener = nativeListener;
    }

    public void startLoad() {
        // A non-positive count or a missing AdmAd fails at once, because no reply would ever
        // arrive to drive onResult.
        if (requestCount > 0 && admAd != null) {
            for (int i = 0; i < requestCount; i++) {
                admAd.loadInformationData(this);
            }
        } else {
            if (nativeListener != null) {
                nativeListener.onADFailed(" load ad failed when load ad");
            }
        }
    }

    @Override
    public void onSuccess(IAdmNativeAd admNativeAd) {
        onResult(admNativeAd);
    }

    @Override
    public void onFailed() {
        onResult(null);
    }

    private void onResult(IAdmNativeAd admNativeAd) {
        if (admNativeAd != null) {
            results.add(new NativeAdData(admNativeAd, admAd, nativeListener));
        }
        // 所有请求都返回后再回调结果
        loadedCount++;
        // Example: requestCount 3 with two successes and one failure; the third reply makes
        // loadedCount 3, and onADReceiv gets a list of two ads.
        if (loadedCount >= requestCount && nativeListener != null) {
            if (results.size() > 0) {
                nativeListener.onADReceiv(results);
            } else {
                nativeListener.onADFailed("empty information data");
            }
        }
    }
}
