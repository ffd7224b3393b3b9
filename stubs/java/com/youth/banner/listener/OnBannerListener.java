// Stand-in for the Banner library's OnBannerListener: told which page of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    /**
     * position is the index of the tapped image in the list given to setImages.
     */
    void OnBannerClick(int position);
}
