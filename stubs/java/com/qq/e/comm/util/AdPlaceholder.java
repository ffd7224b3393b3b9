// Stand-in for the GDT SDK's ad drawing: every GDT ad shows as a plain coloured box with the word AD.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdPlaceholder {

    private AdPlaceholder() {
    }

    /**
     * A box that runs onExposure the first time it is attached to a window and onClick on each
     * tap.
     */
    public static TextView create(Context context, final Runnable onExposure, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("AD\n广点通 GDT");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2D8CF0);
        view.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean exposed;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed) {
                    exposed = true;
                    onExposure.run();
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

    /**
     * What GDT answers for a position id it has no ad for.
     */
    public static AdError noAd() {
        return new AdError("no ad for this position");
    }
}
