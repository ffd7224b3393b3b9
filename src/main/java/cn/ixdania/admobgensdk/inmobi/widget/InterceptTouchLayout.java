/*
 * Layout that takes over every finger-up event except those inside a bottom-left square of 40 dp,
 * and calls a listener for each one. It records the up point, tests it against the square, and
 * limits listener calls to one per 300 ms. Intercepted events do not reach child views.
 */
package cn.ixdania.admobgensdk.inmobi.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchLayout extends RelativeLayout {
    private int lastX;
    private int lastY;
    private OnInterceptListener interceptListener;
    private long lastClickTime;
    /**
     * 40 dp in pixels, e.g. 120 px at density 3.0.
     */
    private int edgePx = (int)(40*getResources().getDisplayMetrics().density);

    public InterceptTouchLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            lastX = (int) event.getX();
            lastY = (int) event.getY();
            // Only ACTION_UP is examined; down and move events take the default path, so children
            // still see the start of a gesture.
            return handleOutsideTouch();
        }
        return super.onInterceptTouchEvent(event);
    }

    private boolean handleOutsideTouch() {
        int height = getHeight();
        //左下角edgePx大小区域内的点击不拦截
        boolean isOutside = lastX > edgePx || lastY < height - edgePx;
        if (isOutside && interceptListener != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // A repeat tap within 300 ms is still intercepted but skips the listener, and
            // lastClickTime stays unchanged.
            if (!((currentTimeMillis - lastClickTime) > 300)) { // 屏蔽300毫秒内的快速重复点击
                return isOutside;
            }
            lastClickTime = currentTimeMillis;
            interceptListener.onIntercepted();
        }
        return isOutside;
    }

    public void setInterceptListener(OnInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    public interface OnInterceptListener {
        void onIntercepted();
    }
}
