package com.pelrorex.paradigmsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the recommendation client: set up once with the app id, then ask for
 * recommendations.
 */
public class ParadigmAPI
{
    /**
     * The service host: the "weltera.paradigm.host" setting, else the service's own address.
     */
    public static final String API_HOST = System.getProperty("weltera.paradigm.host", "https://nbrecsys.4paradigm.com");

    private static final int FLUSH_THRESHOLD = 100;
    private static final int FLUSH_DELAY = 15000;

    private static ParadigmAPI instance;

    private final Context context;
    private final EventSender eventSender;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CallbackMethod callback;

    /**
     * Sets up the client for this application and sends the events an earlier run left queued.
     * A later call with the same application returns the same client.
     * @param appId sent as the client token of every call
     */
    public static ParadigmAPI getInstance(Context context, String appId)
    {
        synchronized (ParadigmAPI.class)
        {
            Context appContext = context.getApplicationContext();
            if (instance == null || instance.context != appContext)
            {
                instance = new ParadigmAPI(appContext, appId);
                instance.eventSender.requestFlush();
            }
            return instance;
        }
    }

    /**
     * @return the client set up by {@link #getInstance(Context, String)}, or null before that
     */
    public static ParadigmAPI getInstance()
    {
        synchronized (ParadigmAPI.class)
        {
            return instance;
        }
    }

    private ParadigmAPI(Context context, String appId)
    {
        this.context = context;
        this.eventSender = EventSender.getInstance(context, appId);
        eventSender.setApiHost(API_HOST);
        eventSender.setClientToken(appId);
        eventSender.setUserId(SdkUtils.getDeviceInfo(context).optString("deviceId"));
    }

    /**
     * Asks the service for recommendations of a scene. The answer goes to callback on the main
     * thread; a newer request replaces the callback of one still pending.
     * @param itemId the item the recommendations relate to; null for none
     * @param itemTitle that item's title; null for none
     * @param page page of recommendations; null for the first
     */
    public void requestRecoms(String sceneId, String itemId, String itemTitle, String page, CallbackMethod callback)
    {
        this.callback = callback;
        eventSender.setSceneId(sceneId);
        JSONObject body = new JSONObject();
        try {
            body.put("itemID", itemId);
            body.put("itemTitle", itemTitle);
            body.put("page", page);
        } catch (JSONException e) {
            SdkUtils.log("GGB.ParadigmAPI", e.toString());
        }
        eventSender.requestRecommendation(body);
    }

    /**
     * Hands the recall answer to the callback on the main thread; a failed recall (null) arrives
     * as an empty list.
     */
    void onRecommendations(final ArrayList<ParadigmRecomItem> recommendations)
    {
        final CallbackMethod target = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.recommendationCompletionHandler(recommendations != null ? recommendations : new ArrayList<ParadigmRecomItem>());
            }
        });
    }

    /**
     * Events are only sent from a device that reports its model.
     */
    boolean checkDeviceInfo(JSONObject deviceInfo)
    {
        return !TextUtils.isEmpty(deviceInfo.optString("model"));
    }

    /**
     * @return queued events above which a flush starts at once
     */
    int getFlushThreshold()
    {
        return FLUSH_THRESHOLD;
    }

    /**
     * @return milliseconds from a queued event to its flush
     */
    int getFlushDelay()
    {
        return FLUSH_DELAY;
    }
}
