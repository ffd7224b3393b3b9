// Stand-in for the Mintegral SDK's OnMTGMediaViewListener: events of a Mintegral media view.
package com.mintegral.msdk.out;

public interface OnMTGMediaViewListener {

    void onVideoStart();

    void onVideoAdClicked(Campaign campaign);
}
