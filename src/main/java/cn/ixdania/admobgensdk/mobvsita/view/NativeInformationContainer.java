/*
 * Container layout for a native information ad that stacks three children in order: the native
 * information view, a transparent register layer, then a transparent intercept layer. Both layers
 * are full width and are given rules to align with the native view's top and bottom. Because the
 * intercept layer is added last, it is drawn above the register layer and gets touches before it.
 */
package cn.ixdania.admobgensdk.mobvsita.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.ixdania.admobgensdk.biz.widget.information.ADMobGenNativeInformationView;

public class NativeInformationContainer extends RelativeLayout {

    private ADMobGenNativeInformationView nativeView;
    private FrameLayout interceptView;
    private FrameLayout registerView;

    public NativeInformationContainer(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Clearing first means the container holds exactly these three children once this method
        // finishes.
        removeAllViews();
        nativeView = new ADMobGenNativeInformationView(getContext());
        addView(nativeView);

        registerView = new FrameLayout(getContext());
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLp.addRule(RelativeLayout.ALIGN_TOP, nativeView.getId());
        contentLp.addRule(RelativeLayout.ALIGN_BOTTOM, nativeView.getId());
        registerView.setBackgroundColor(Color.TRANSPARENT);
        addView(registerView, contentLp);

        interceptView = new FrameLayout(getContext());
        LayoutParams interceptLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        interceptLp.addRule(RelativeLayout.ALIGN_TOP, nativeView.getId());
        interceptLp.addRule(RelativeLayout.ALIGN_BOTTOM, nativeView.getId());
        interceptView.setBackgroundColor(Color.TRANSPARENT);
        addView(interceptView, interceptLp);

    }

    public ADMobGenNativeInformationView getNativeView() {
        return nativeView;
    }

    public FrameLayout getInterceptView() {
        return interceptView;
    }

    public FrameLayout getRegisterView() {
        return registerView;
    }

}
