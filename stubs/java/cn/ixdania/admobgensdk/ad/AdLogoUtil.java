// Stand-in for the ad-aggregation SDK's AdLogoUtil: puts the small "广告" mark on an ad a network adapter draws.
package cn.ixdania.admobgensdk.ad;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AdLogoUtil {

    private static final String LOGO_TAG = "admobgen_ad_logo";

    private AdLogoUtil() {
    }

    /**
     * Adds the mark (replacing one added before) at the given vertical side of the container, on
     * the right or the left.
     */
    public static void addDefaultImageLogo(RelativeLayout container, String platform, boolean alignRight, int verticalRule) {
        View old = container.findViewWithTag(LOGO_TAG);
        if (old != null) {
            container.removeView(old);
        }
        TextView logo = new TextView(container.getContext());
        logo.setTag(LOGO_TAG);
        logo.setText("广告 " + platform);
        logo.setTextSize(9);
        logo.setTextColor(Color.WHITE);
        logo.setBackgroundColor(0x66000000);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(verticalRule);
        params.addRule(alignRight ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        container.addView(logo, params);
    }
}
