// Stand-in for the Mintegral SDK's MTGMediaView: shows a campaign's image or video, here as a placeholder.
package com.mintegral.msdk.nativex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

/**
 * The stand-in plays nothing: a video campaign counts as started when the view is attached, and
 * the playback settings change nothing.
 */
public class MTGMediaView extends FrameLayout {

    /**
     * setNativeAd keeps the campaign and swaps in a fixed placeholder whose taps report
     * onVideoAdClicked with that campaign, while destory drops the listener and campaign so later
     * taps and attaches report nothing.
     */
    private Campaign campaign;
    private OnMTGMediaViewListener listener;

    public MTGMediaView(Context context) {
        super(context);
    }

    public void setAllowScreenChange(boolean allowScreenChange) {
    }

    public void setIsAllowFullScreen(boolean allowFullScreen) {
    }

    public void setSoundIndicatorVisibility(boolean soundIndicatorVisible) {
    }

    public void setAllowVideoRefresh(boolean allowVideoRefresh) {
    }

    public void setAllowLoopPlay(boolean allowLoopPlay) {
    }

    public void setProgressVisibility(boolean progressVisible) {
    }

    public void setNativeAd(Campaign campaign) {
        this.campaign = campaign;
        removeAllViews();
        TextView view = new TextView(getContext());
        view.setText("AD\nMintegral");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1FB37A);
        view.setMinHeight((int) (60 * getResources().getDisplayMetrics().density));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoAdClicked(MTGMediaView.this.campaign);
                }
            }
        });
        addView(view);
    }

    public void setOnMediaViewListener(OnMTGMediaViewListener listener) {
        this.listener = listener;
    }

    public void destory() {
        listener = null;
        campaign = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && campaign instanceof CampaignEx && ((CampaignEx) campaign).getVideoSize() > 0) {
            listener.onVideoStart();
        }
    }
}
