// Stand-in for the Banner library's ImageLoader: puts one of the banner's images into its page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    /**
     * path is the element of the list given to Banner.setImages for this page.
     */
    void displayImage(Context context, Object path, ImageView imageView);
}
