/*
 * Draws a circular progress ring: a light gray full circle with a colored arc over it that starts
 * at the top and sweeps clockwise in proportion to progress / max. The setters store the value and
 * post a redraw, and onDraw works out the square, centered oval again on every draw from the
 * view's current size.
 */
package cn.weltera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，从顶部顺时针画出 progress / max 的一段
 */
public class SimpleRoundProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public SimpleRoundProgress(Context context) {
        this(context, null);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels, so the stroke looks the same width on every screen, e.g.
        // 6 px at density 3.
        float strokeWidth = 2 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(0xFFE5E5E5);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFA4B48);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    /**
     * May be called from the player's thread, so the redraw is posted.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centered on the oval's edge, so the oval is inset by half the stroke on each
        // side; without it the outer half of the ring would be clipped.
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(oval, ringPaint);
        if (max > 0 && progress > 0) {
            // The arc starts at -90 degrees (12 o'clock), and progress above max is capped at a
            // full circle; e.g. progress 25 of max 100 sweeps 90 degrees.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, progressPaint);
        }
    }
}
