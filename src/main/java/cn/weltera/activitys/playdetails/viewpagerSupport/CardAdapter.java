/*
 * Gives ShadowTransformer the page count, a base elevation and the image view at each position.
 */
package cn.weltera.activitys.playdetails.viewpagerSupport;

import android.widget.ImageView;

public interface CardAdapter {
    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    int getCount();

    ImageView getImageViewAt(int position);
}
