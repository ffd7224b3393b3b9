package cn.ixdania.admobgensdk.mobvsita.listener;

import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.OnMTGMediaViewListener;

/**
 * MTGMediaView的监听，只关心视频开始播放
 */
public abstract class VideoStartListener implements OnMTGMediaViewListener {

    @Override
    public abstract void onVideoStart();

    /**
     * Clicks are tracked through the registered view, not here.
     */
    @Override
    public void onVideoAdClicked(Campaign campaign) {

    }
}
