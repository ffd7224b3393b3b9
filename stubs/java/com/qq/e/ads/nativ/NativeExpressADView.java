// Stand-in for the GDT SDK's NativeExpressADView: one GDT feed ad, drawn as a placeholder when rendered.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdPlaceholder;

/**
 * render answers on the main looper with onRenderSuccess and puts in the placeholder, which reports
 * exposure once it is on screen and a click on each tap. The stand-in's ads are images, so the
 * media listener hears nothing.
 */
public class NativeExpressADView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeExpressAD.NativeExpressADListener listener;
    private final AdData boundData = new AdData() {
        @Override
        public int getAdPatternType() {
            return 1;
        }
    };

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRenderSuccess(NativeExpressADView.this);
                removeAllViews();
                addView(AdPlaceholder.create(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onADExposure(NativeExpressADView.this);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onADClicked(NativeExpressADView.this);
                        }
                    }
                }));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
