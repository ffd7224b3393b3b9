package cn.ixdania.admobgensdk.gdt;

import android.view.View;

/**
 * 记录GDT广告View的曝光状态
 */
public final class ExposureHelper {

    private ExposureHelper() {
    }

    /**
     * Keeps on the view, as its tag, whether GDT reported an exposure (true) or only a finished
     * render (false). A null view is skipped.
     */
    public static void markExposure(View view, boolean exposed) {
        if (view != null) {
            view.setTag(exposed);
        }
    }
}
