// Stand-in for the AdMob-platform (admsdk) library's AdmAd: loads its ads for one position and takes the reports of their shows and taps.
package admsdk.library.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import admsdk.library.bean.IAdmNativeAd;
import admsdk.library.event.AdLoadListener;

import java.util.Collections;
import java.util.List;

/**
 * loadInformationData answers on the main looper: before init or for an empty position id with
 * onFailed, otherwise onSuccess with one ad. The reports are logged; the stand-in has no server to
 * send them to.
 */
public class AdmAd {

    private static final String TAG = "AdmAd";

    private static String appId;

    private final String positionId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdmAd(Context context, String positionId) {
        this.positionId = positionId;
    }

    /**
     * The app's id with the platform, given once before any ad loads.
     */
    public static void init(Context context, String appId) {
        AdmAd.appId = appId;
    }

    public void loadInformationData(final AdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty() || positionId == null || positionId.isEmpty()) {
                    listener.onFailed();
                    return;
                }
                listener.onSuccess(new IAdmNativeAd() {
                    @Override
                    public String getTitle() {
                        return "AdMob 推荐";
                    }

                    @Override
                    public String getContent() {
                        return "AdMob 广告";
                    }

                    @Override
                    public String getImageUrl() {
                        return "";
                    }

                    @Override
                    public List<String> getImageList() {
                        return Collections.emptyList();
                    }
                });
            }
        });
    }

    public void bannerRecordImpression(View view, IAdmNativeAd ad) {
        Log.i(TAG, "banner impression " + positionId);
    }

    public void bannerHandleClick(View view, IAdmNativeAd ad) {
        Log.i(TAG, "banner click " + positionId);
    }

    public void informationRecordImpression(View view, IAdmNativeAd ad) {
        Log.i(TAG, "information impression " + positionId);
    }

    public void informationHandleClick(View view, IAdmNativeAd ad) {
        Log.i(TAG, "information click " + positionId);
    }

    public void splashRecordImpression(View view, IAdmNativeAd ad) {
        Log.i(TAG, "splash impression " + positionId);
    }

    public void splashHandleClick(View view, IAdmNativeAd ad) {
        Log.i(TAG, "splash click " + positionId);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
