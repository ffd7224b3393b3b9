// Stand-in for the Mintegral SDK's MTGRewardVideoHandler: a Mintegral reward video that plays through at once when shown.
package com.mintegral.msdk.out;

import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.MIntegralSDK;

/**
 * load answers on the main looper: before MIntegralSDK.init or for an empty unit id with
 * onVideoLoadFail, otherwise onLoadSuccess and onVideoLoadSuccess. show reports the show and a
 * completed close in turn.
 */
public class MTGRewardVideoHandler {

    private final String unitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!MIntegralSDK.isInitialized() || unitId == null || unitId.isEmpty()) {
                    listener.onVideoLoadFail("no fill");
                    return;
                }
                ready = true;
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * rewardId names the reward the app set up with Mintegral.
     */
    public void show(String rewardId) {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onAdClose(true, "reward", 1);
                }
            }
        });
    }
}
