// Stand-in for the ad-aggregation SDK's ADMobGenNativeInformationView: lays out a network's media view with the ad's title and description.
package cn.ixdania.admobgensdk.biz.widget.information;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Has an id from the start, so sibling views can be aligned to it.
 */
public class ADMobGenNativeInformationView extends LinearLayout {

    public ADMobGenNativeInformationView(Context context) {
        super(context);
        setId(generateViewId());
        setOrientation(VERTICAL);
    }

    /**
     * Title, then the media view, then the description with the ad mark. The information type and
     * style pick among the real SDK's layouts; the stand-in has this one.
     */
    public void initVideoView(int informationOrNativeType, View mediaView, String platform, String title, String description, int informationAdStyle) {
        removeAllViews();
        addView(text(title, Color.BLACK));
        if (mediaView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mediaView.getParent()).removeView(mediaView);
        }
        addView(mediaView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(text(description + "  广告 " + platform, Color.GRAY));
    }

    private TextView text(String value, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(color);
        return view;
    }
}
