// Stand-in for the ad-aggregation SDK's feed ad object: one request on one platform, and the ad the app gets from it.
package cn.ixdania.admobgensdk.ad.information;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.PlatformChain;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdController;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationView;

/**
 * Receives what the platform's adapter reports. A failure before any ad arrived releases this
 * request and passes the request on to the next platform.
 */
class InformationAd implements IADMobGenInformation, IADMobGenInformationAdCallBack {

    static final String TAG = "ADMobGen_Information";

    private final ADMobGenInformation information;
    private final IADMobGenInformationAdController controller;
    private final PlatformChain<IADMobGenInformationAdController> request;
    private IADMobGenInformationView informationView;
    private FrameLayout adView;
    private boolean destroy;
    private boolean exposed;

    InformationAd(ADMobGenInformation information, IADMobGenInformationAdController controller, PlatformChain<IADMobGenInformationAdController> request) {
        this.information = information;
        this.controller = controller;
        this.request = request;
    }

    /**
     * The network's view, with a close button on top when the ad object asks for one; built on
     * the first call.
     */
    @Override
    public View getInformationAdView() {
        if (destroy || informationView == null || informationView.getInformationAdView() == null) {
            return null;
        }
        if (adView == null) {
            View networkView = informationView.getInformationAdView();
            if (networkView.getParent() instanceof ViewGroup) {
                ((ViewGroup) networkView.getParent()).removeView(networkView);
            }
            adView = new FrameLayout(information.getActivity());
            adView.addView(networkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (information.isShowClose()) {
                adView.addView(createCloseView());
            }
        }
        return adView;
    }

    @Override
    public void render() {
        if (!destroy && informationView != null) {
            informationView.render();
        }
    }

    @Override
    public void destroy() {
        if (destroy) {
            return;
        }
        destroy = true;
        if (informationView != null) {
            informationView.destroy();
        }
        controller.destroyAd();
        if (adView != null) {
            adView.removeAllViews();
        }
        information.remove(this);
    }

    @Override
    public boolean isDestroy() {
        return destroy;
    }

    @Override
    public ADMobGenInformation getAdMobGenInformation() {
        return information;
    }

    @Override
    public IADMobGenInformation getIadMobGenInformation() {
        return this;
    }

    @Override
    public void onADReceiv(IADMobGenInformationView view) {
        if (destroy || informationView != null) {
            return;
        }
        informationView = view;
        if (information.getListener() != null) {
            information.getListener().onADReceiv(this);
        }
    }

    @Override
    public void onADFailed(String error) {
        if (destroy || informationView != null) {
            return;
        }
        request.next(controller, error);
    }

    @Override
    public void onADRenderSuccess() {
        Log.i(TAG, "render success");
    }

    @Override
    public void onADRenderFailed(IADMobGenInformationView view) {
        Log.i(TAG, "render failed: " + view.getSdkName());
    }

    /**
     * The app hears of a feed ad's exposure once, whether the base view or the network reported it.
     */
    @Override
    public void onADExposure() {
        if (!destroy && !exposed && information.getListener() != null) {
            exposed = true;
            information.getListener().onADExposure(this);
        }
    }

    @Override
    public void onADClick() {
        if (!destroy && information.getListener() != null) {
            information.getListener().onADClick(this);
        }
    }

    private View createCloseView() {
        TextView closeView = new TextView(information.getActivity());
        closeView.setText("×");
        closeView.setContentDescription("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0x80000000);
        closeView.setGravity(Gravity.CENTER);
        int size = (int) (20 * information.getActivity().getResources().getDisplayMetrics().density);
        closeView.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroy && information.getListener() != null) {
                    information.getListener().onADClose(InformationAd.this);
                }
            }
        });
        return closeView;
    }
}
