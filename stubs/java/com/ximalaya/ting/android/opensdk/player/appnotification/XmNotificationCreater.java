// Stand-in for the audio content SDK's XmNotificationCreater: keeps the intents of the player notification's buttons.
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.PendingIntent;
import android.content.Context;

public class XmNotificationCreater {
    private static XmNotificationCreater instance;

    private final Context appContext;
    private PendingIntent nextPendingIntent;
    private PendingIntent prePendingIntent;
    private PendingIntent closePendingIntent;
    private PendingIntent startOrPausePendingIntent;

    private XmNotificationCreater(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * One creater per application; a new application (as in each Robolectric test) gets a new one.
     */
    public static synchronized XmNotificationCreater getInstanse(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new XmNotificationCreater(appContext);
        }
        return instance;
    }

    /**
     * Null leaves the button without an action.
     */
    public void setNextPendingIntent(PendingIntent nextPendingIntent) {
        this.nextPendingIntent = nextPendingIntent;
    }

    public void setPrePendingIntent(PendingIntent prePendingIntent) {
        this.prePendingIntent = prePendingIntent;
    }

    public void setClosePendingIntent(PendingIntent closePendingIntent) {
        this.closePendingIntent = closePendingIntent;
    }

    public void setStartOrPausePendingIntent(PendingIntent startOrPausePendingIntent) {
        this.startOrPausePendingIntent = startOrPausePendingIntent;
    }
}
