// Stand-in for the ad-aggregation SDK's ADMobGenDrawVodCustomBase: lays out a full-screen video feed ad with its texts and action button.
package cn.ixdania.admobgensdk.biz.widget.drawvod;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The network's video view fills the layout, with the title, description and action button at the
 * bottom. onExposureImp runs when the view is first attached, onClickImp on a tap of the action
 * button, unless a network registers the button for its own clicks.
 */
public abstract class ADMobGenDrawVodCustomBase extends RelativeLayout {

    private TextView clickView;
    private boolean exposed;

    public ADMobGenDrawVodCustomBase(Context context) {
        super(context);
    }

    /**
     * autoPlay and loop are for the network's player; the stand-in plays nothing.
     */
    public void initVideoData(View adView, String description, String title, String platform, boolean autoPlay, boolean loop) {
        removeAllViews();
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.addView(text(title + "  广告 " + platform));
        bottom.addView(text(description));
        clickView = text("查看详情");
        clickView.setBackgroundColor(0xFF4A7BD0);
        clickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImp();
            }
        });
        bottom.addView(clickView);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottom, params);
    }

    public TextView getClickView() {
        return clickView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && clickView != null) {
            exposed = true;
            onExposureImp();
        }
    }

    public abstract void onClickImp();

    public abstract void onExposureImp();

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(Color.WHITE);
        return view;
    }
}
