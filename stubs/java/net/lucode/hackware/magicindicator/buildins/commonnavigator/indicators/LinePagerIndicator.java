// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line under the selected title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * setMode: the line spans the title's text; any other mode spans the whole title.
     */
    private static final int MODE_TEXT_WIDTH = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLine = new RectF();
    private final float mLineHeight;
    private int mMode;
    private float mRoundRadius;
    private int[] mColors = {0xFF000000};
    private List<Rect> mTitleBounds = new ArrayList<>();
    private List<Rect> mTextBounds = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        this(context, null);
    }

    public LinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineHeight = 3 * getResources().getDisplayMetrics().density;
    }

    /**
     * Every mode other than 1 spans the whole title in this stub, whereas MagicIndicator's mode 2
     * (MODE_EXACTLY) draws a line of fixed width.
     */
    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    /**
     * The line under title i takes colour i modulo the number of colours given.
     */
    public void setColors(int... colors) {
        mColors = colors;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds, List<Rect> textBounds) {
        mTitleBounds = titleBounds;
        mTextBounds = textBounds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Rect> bounds = mMode == MODE_TEXT_WIDTH ? mTextBounds : mTitleBounds;
        if (mPosition >= bounds.size() || mColors.length == 0) {
            return;
        }
        Rect current = bounds.get(mPosition);
        Rect next = bounds.get(Math.min(mPosition + 1, bounds.size() - 1));
        float left = current.left + (next.left - current.left) * mPositionOffset;
        float right = current.right + (next.right - current.right) * mPositionOffset;
        mLine.set(left, getHeight() - mLineHeight, right, getHeight());
        // In this stub the colour jumps from one title's colour to the next, whereas
        // MagicIndicator blends the current and next colours by positionOffset.
        mPaint.setColor(mColors[mPosition % mColors.length]);
        canvas.drawRoundRect(mLine, mRoundRadius, mRoundRadius, mPaint);
    }
}
