/*
 * Handles the notification buttons' broadcasts by matching their action strings against the
 * XmPlayerManager singleton. The close action pauses playback, and the pause/start action chooses
 * between pause and play from isPlaying. Any other action is ignored.
 */
package cn.weltera.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * 通知栏按钮的回调 (set up in MyApplication): close stops the sound, pause/start toggles it.
 */
public class MyPlayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
        if ("com.app.test.android.Action_Close".equals(intent.getAction())) {
            playerManager.pause();
        } else if ("com.app.test.android.Action_PAUSE_START".equals(intent.getAction())) {
            if (playerManager.isPlaying()) {
                playerManager.pause();
            } else {
                playerManager.play();
            }
        }
    }
}
