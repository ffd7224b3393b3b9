/*
 * Builds an information-ad layout holding a native view and a transparent FrameLayout. The getters
 * expose both so callers can fill the ad and attach click handling.
 */
package cn.ixdania.admobgensdk.inmobi.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.biz.widget.information.ADMobGenNativeInformationView;

public class NativeInformationLayout extends RelativeLayout {

    public NativeInformationLayout(Context context) {
        super(context);
        initViews();
    }

    private ADMobGenNativeInformationView nativeView;
    private FrameLayout clickView;

    private void initViews() {
        // Clearing children first means initViews leaves exactly these two views.
        removeAllViews();
        nativeView = new ADMobGenNativeInformationView(getContext());
        clickView = new FrameLayout(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The click layer matches the parent and is anchored by id to the native view's top and
        // bottom.
        params.addRule(ALIGN_TOP, nativeView.getId());
        params.addRule(ALIGN_BOTTOM, nativeView.getId());
        clickView.setBackgroundColor(Color.TRANSPARENT);
        addView(clickView, params);

        // Added after the click layer, the native view draws above it and gets touches first where
        // they overlap.
        addView(nativeView);
    }

    public ADMobGenNativeInformationView getNativeView() {
        return nativeView;
    }

    public FrameLayout getClickView() {
        return clickView;
    }
}
