// Stand-in for the Baidu Mobads SDK's AdView: a Baidu banner that loads one placeholder ad.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The banner starts loading when it is created and answers on the main looper: before setAppSid
 * or for an empty place id with onAdFailed, otherwise onAdReady and then the placeholder, which
 * reports onAdShow once it is on screen and onAdClick on each tap.
 */
public class AdView extends RelativeLayout {

    private static String appSid;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewListener listener;

    public AdView(Context context, final String placeId) {
        super(context);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!hasAppSid() || placeId == null || placeId.isEmpty()) {
                    listener.onAdFailed("no ad for this place");
                    return;
                }
                listener.onAdReady(AdView.this);
                addView(placeholder(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdShow(null);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClick(null);
                        }
                    }
                }));
            }
        });
    }

    /**
     * The app's id with Baidu, given once before any ad loads.
     */
    public static void setAppSid(Context context, String appSid) {
        AdView.appSid = appSid;
    }

    static boolean hasAppSid() {
        return appSid != null && !appSid.isEmpty();
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }

    /**
     * Every Baidu ad shows as a plain box with the word AD: onShow runs the first time it is
     * attached to a window, onClick on each tap.
     */
    static TextView placeholder(Context context, final Runnable onShow, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("AD\n百度 Baidu");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3388FF);
        view.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return view;
    }
}
