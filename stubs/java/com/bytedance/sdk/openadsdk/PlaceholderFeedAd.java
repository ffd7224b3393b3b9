// Stand-in for the Toutiao (Pangle) SDK's loaded feed ads: one placeholder ad, an image or a video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * A landing-page ad with no images. Its ad view is a placeholder box; the stand-in plays no video,
 * so a video listener hears nothing. Registered views report onAdShow once the container is on
 * screen, and a tap on a click or creative view as that kind of click.
 */
class PlaceholderFeedAd implements TTDrawFeedAd {

    private final Context context;
    private final boolean video;
    private View adView;

    PlaceholderFeedAd(Context context, boolean video) {
        this.context = context;
        this.video = video;
    }

    @Override
    public String getTitle() {
        return "头条 推荐";
    }

    @Override
    public String getDescription() {
        return "头条 广告";
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            TextView view = new TextView(context);
            view.setText("AD\n头条 Toutiao");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFFF04142);
            view.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
            adView = view;
        }
        return adView;
    }

    @Override
    public int getImageMode() {
        return video ? 5 : 3;
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, final AdInteractionListener listener) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(PlaceholderFeedAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, PlaceholderFeedAd.this);
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdCreativeClick(v, PlaceholderFeedAd.this);
                    }
                });
            }
        }
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
