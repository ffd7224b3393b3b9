// Stand-in for MagicIndicator's IPagerIndicator: the mark under the titles of a CommonNavigator that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Implemented by a View laid over the whole title strip, so title bounds are in its own
 * coordinates.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * titleBounds holds each title's bounds and textBounds the part of each that its text takes.
     */
    void onPositionDataProvide(List<Rect> titleBounds, List<Rect> textBounds);
}
