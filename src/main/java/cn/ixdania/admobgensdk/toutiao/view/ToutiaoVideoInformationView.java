package cn.ixdania.admobgensdk.toutiao.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.biz.widget.information.ADMobGenNativeInformationView;

/**
 * 头条视频信息流广告View: the video information view with a transparent click view over it, which
 * the SDK tracks clicks on.
 */
public class ToutiaoVideoInformationView extends RelativeLayout {

    private ADMobGenNativeInformationView videoInformationView;
    private FrameLayout clickView;

    public ToutiaoVideoInformationView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        videoInformationView = new ADMobGenNativeInformationView(getContext());
        addView(videoInformationView);

        // Added last, spanning the information view, so it takes the taps.
        clickView = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_TOP, videoInformationView.getId());
        params.addRule(ALIGN_BOTTOM, videoInformationView.getId());
        clickView.setBackgroundColor(Color.TRANSPARENT);
        addView(clickView, params);
    }

    public ADMobGenNativeInformationView getVideoInformationView() {
        return videoInformationView;
    }

    public FrameLayout getClickView() {
        return clickView;
    }
}
