/*
 * Keeps one sender per application context, and each sender owns an EventQueue and its own
 * background HandlerThread. addEvent stores an event under the queue lock, then posts a flush
 * message to the worker either at once or after a delay. The worker runs flush, which fetches
 * batches of up to 50 events, POSTs each batch to the log endpoint under apiHost and removes a
 * batch once it counts as delivered. requestRecommendation hands a request body to the same
 * worker, which calls recallRecommendations and passes the result, possibly null, to
 * ParadigmAPI.onRecommendations. The host, token, scene and user setters should run before
 * messages are handled, because both URLs are built from those fields at send time.
 */
package com.pelrorex.paradigmsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends queued events to the server and requests recommendations on a worker thread.
 */
class EventSender
{
    /**
     * Keyed by application context and guarded by synchronizing on the map itself in getInstance,
     * so concurrent callers for one app always share a single sender.
     */
    private static final Map<Context, EventSender> instances = new HashMap<>();

    private final Context context;
    /**
     * These four fields start as empty strings and are read by the worker each time a URL is
     * built. With an empty apiHost the URL has no scheme, so new URL throws MalformedURLException,
     * an IOException: flush then keeps the batch queued and recallRecommendations returns null.
     */
    private String apiHost = "";
    private String userId = "";
    private String clientToken = "";
    private String sceneId = "";
    private final Worker worker;
    /**
     * addEvent and the fetch step in flush both synchronize on this object, so an add cannot
     * interleave with reading a batch.
     */
    public final EventQueue eventQueue;

    /**
     * Get instance of EventSender
     * @param context Application context
     * @param instanceName Name passed to the event queue
     * @return Instance of EventSender
     */

    public static EventSender getInstance(Context context, String instanceName)
    {
        synchronized (instances)
        {
            // Normalizing to the application context makes every Activity of one app map to the
            // same entry. instanceName only matters when the entry is first created; later calls
            // with another name get the existing sender.
            context = context.getApplicationContext();
            EventSender eventSender;
            if (!instances.containsKey(context))
            {
                eventSender = new EventSender(context, instanceName);
                instances.put(context, eventSender);
            }
            else {
                eventSender = instances.get(context);
            }
            return eventSender;
        }
    }

    /**
     * Creating a sender starts its worker thread at once, so each distinct context key gets one
     * running thread.
     */
    EventSender(Context context, String instanceName)
    {
        this.context = context;
        this.eventQueue = new EventQueue(this.context, instanceName);
        this.worker = new Worker();
    }
    /**
     * Gathers the "error" object of each entry in the reply's "statuses" array into one JSON array
     * string. For example, statuses [{}, {"error":{...}}] gives a one-element array. If "statuses"
     * is missing or a parse step fails, the JSONException is logged and any errors gathered so far
     * are kept. If nothing is gathered, the result is "".
     */
    private String collectErrors(JSONObject response) {
        JSONArray eRet = new JSONArray();
        try {
            JSONArray ja = response.getJSONArray("statuses");
            for(int i=0;i<ja.length();++i)
            {
                JSONObject obj = ja.getJSONObject(i);
                if(!obj.has("error"))
                {
                    SdkUtils.log("GGB.TransferMessages", "the json doesn't have key error");
                }
                else
                {
                    JSONObject jo = obj.getJSONObject("error");

                    eRet.put(jo);
                }
            }

        }catch (JSONException e)
        {
            SdkUtils.log("GGB.TransferMessages", e.toString());

        }
        String retStr = "";
        try {
                 retStr = eRet.length() > 0? eRet.toString() : "";
        }catch (Exception ex)
        {

        }
        return retStr;
    }

    /**
     * Flush data
     */
    public void flush()
    {
        // Without a ParadigmAPI instance the method returns before touching the queue, so events
        // wait for a later flush.
        ParadigmAPI api;
        try {
            api = ParadigmAPI.getInstance();
        } catch (Exception e)
        {
            return;
        }
        if ( api == null)
        {
            return;
        }
        try {
            // Being offline or failing the device-info check ends the flush quietly. An exception
            // thrown by these checks is only logged, and sending goes ahead.
            if (!SdkUtils.isOnline(this.context) ) return;
            if(!api.checkDeviceInfo(SdkUtils.getDeviceInfo(this.context)))return;
        }catch (Exception ex)
        {
            SdkUtils.log("GGB.TransferMessages", ex.toString());
        }
        try {
            // keeps sending while the last removed batch reports events left in the queue
            int left = 100;
            while (left > 0)
            {
                //fetch event data
                String[] eventData;
                InputStream responseStream = null;
                synchronized (eventQueue)
                {
                    // A single fetch returns up to 50 events as one id/payload pair, and null when
                    // there is nothing to send, which ends the flush.
                    eventData = eventQueue.fetch(EventQueue.QueueType.EVENTS, 50, null);
                }
                if (null == eventData) return;
                // Resetting left to 0 means a batch that is kept (onceSuccess false) ends the loop
                // instead of being retried at once. Only the count returned by remove can start
                // another pass.
                left = 0;
                //the id of event,if the event is send successfully,the id will be used to delete the event from the queue
                String desId = eventData[0];
                //event info,json type
                String desData = eventData[1];
                SdkUtils.log("GGB.TransferMessages",desData);
                // A reply of 300 or more whose body does not parse as JSON, or an IOException,
                // clears this flag and keeps the batch queued. A JSONException or any other
                // exception while sending leaves it true, so that batch is still removed.
                boolean onceSuccess = true;
                try {
                    // A fresh timestamp goes into every request. The token is concatenated as is,
                    // without URL encoding.
                    URL url = new URL(apiHost + "/action/api/log?clientToken=" + clientToken + "&version=3.0.0&timestamp=" + System.currentTimeMillis());
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    //json to bytes
                    DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                    wr.write(desData.getBytes("UTF-8"));
                    wr.flush();
                    wr.close();
                    // getResponseCode sends the request and blocks this worker thread until the
                    // server answers or the connection fails.
                    int responseCode = urlConnection.getResponseCode();
                    // Any code below 300 takes the success path, and its body is read from the
                    // normal input stream.
                    if (responseCode < 300) {
                        responseStream = urlConnection.getInputStream();
                        InputStreamReader streamReader = new InputStreamReader(responseStream);
                        BufferedReader responseReader = new BufferedReader(streamReader);
                        StringBuilder responseStrBuilder = new StringBuilder();
                        String inputLine;
                        while ((inputLine = responseReader.readLine()) != null) {
                            responseStrBuilder.append(inputLine);
                            responseStrBuilder.append('\n');
                        }
                        streamReader.close();
                        responseReader.close();
                        String respBody = responseStrBuilder.toString();
                        //output data
                        SdkUtils.log("GGB.TransferMessages", "response is: " + respBody);
                        // A body that is not a JSON object throws JSONException here, which is
                        // caught below with onceSuccess still true. The batch is then removed even
                        // though the reply could not be checked.
                        String errors = collectErrors(new JSONObject(respBody));
                        // Per-event errors reported in "statuses" do not keep the batch queued.
                        // Both branches leave onceSuccess true, so the batch is removed either
                        // way.
                        if(TextUtils.isEmpty(errors)){
                            // logged without the query so the client token stays out of the log
                            Log.i("GGB.TransferMessages", url.getProtocol() + "://" + url.getAuthority() + url.getPath());
                            SdkUtils.report(19, "FlushData", "\u6570\u636e\u53d1\u9001\u6210\u529f\uff0c\u670d\u52a1\u5668\u5df2\u63a5\u6536\u6570\u636e");
                        }else {
                            SdkUtils.log("GGB.TransferMessages", errors);
                            SdkUtils.report(19, "FlushData", "\u6570\u636e\u53d1\u9001\u5931\u8d25\uff0c" + errors);
                        }
                    }else
                    {
                        // an error response whose body parses as JSON still counts as delivered
                        boolean errorBodyParsed = false;
                        try {
                            // getErrorStream can return null. The InputStreamReader constructor
                            // then throws NullPointerException, the catch below swallows it, and
                            // errorBodyParsed stays false, so the batch stays queued.
                            responseStream = urlConnection.getErrorStream();
                            InputStreamReader streamReader = new InputStreamReader(responseStream);
                            BufferedReader responseReader = new BufferedReader(streamReader);
                            StringBuilder responseStrBuilder = new StringBuilder();
                            String inputLine;
                            while ((inputLine = responseReader.readLine()) != null) {
                                responseStrBuilder.append(inputLine);
                                responseStrBuilder.append('\n');
                            }
                            streamReader.close();
                            responseReader.close();
                            String errorBody = responseStrBuilder.toString();
                            SdkUtils.log("GGB.TransferMessages", "response is: " + errorBody);
                            // The parse only checks that the body is JSON; the object is
                            // discarded.
                            new JSONObject(errorBody);
                            SdkUtils.log("GGB.TransferMessages", "sending data status code is " + responseCode);
                            errorBodyParsed = true;
                        } catch (Exception ex) {}
                        if (!errorBodyParsed) {
                            onceSuccess = false;
                            SdkUtils.report(19, "FlushData", "\u6570\u636e\u53d1\u9001\u5931\u8d25\uff0csending data status code is " + responseCode);
                            SdkUtils.log("GGB.TransferMessages", "sending data status code is " + responseCode);
                        }
                    }
                } catch (JSONException ex)
                {
                    SdkUtils.log("GGB.TransferMessages", "Decoding response body error" + ex.getMessage());
                } catch (IOException ex)
                {
                    onceSuccess = false;
                    Log.i("test", "IO Exception" + ex.getMessage());
                    SdkUtils.log("GGB.TransferMessages", "IO Exception" + ex.getMessage());
                } catch (Exception ex)
                {
                    SdkUtils.log("GGB.TransferMessages", ex.getMessage());
                } finally {
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (Exception ex) {}
                    }
                }
                if (onceSuccess)
                {
                    //the sent event is removed from the queue
                    left = eventQueue.remove(desId, EventQueue.QueueType.EVENTS);
                    // A fixed locale keeps the number formatting the same whatever the device
                    // locale is.
                    SdkUtils.log("GGB.TransferMessages", String.format(Locale.CHINA, "Events flushed. [left = %d]", left));
                }
            }

        } catch (Exception e)
        {
        }

    }


    /**
     * Blocks the calling thread. For codes below 300 it returns the body with a '\n' after each
     * line. For 300 and above it returns "" without reading the body. An IOException is rethrown
     * as a plain IOException that carries only the original message.
     */
    public static String postJson(String urlPath, String json) throws IOException
    {
        URL url;
        String inputLine;
        String output = "";
        InputStream responseStream = null;
        try
        {
            url = new URL(urlPath);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
            wr.write(json.getBytes("UTF-8"));
            wr.flush();
            wr.close();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode < 300) {
                responseStream = urlConnection.getInputStream();
                InputStreamReader streamReader = new InputStreamReader(responseStream);
                BufferedReader responseReader = new BufferedReader(streamReader);
                StringBuilder responseStrBuilder = new StringBuilder();

                while ((inputLine = responseReader.readLine()) != null) {
                    responseStrBuilder.append(inputLine);
                    responseStrBuilder.append('\n');
                }

                streamReader.close();
                responseReader.close();
                output = responseStrBuilder.toString();
            } else {
                // The error body is never read, so the caller only sees an empty string.
                responseStream = null;
            }
        } catch (IOException ex)
        {
            throw new IOException(ex.getMessage());
        }
        finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                }catch (Exception ex){}
            }
        }
        return output;
    }

    /**
     * Request recommendation
     * @param jsBody Recommendation request input
     */
    public void requestRecommendation(JSONObject jsBody){
        // The JSONObject itself travels in the message and is turned into text on the worker
        // thread. Changes made to it after posting but before handling are therefore sent.
        try {
            Message message = Message.obtain();
            message.what = Worker.MSG_REQUEST_RECOMMENDATION;
            message.obj = jsBody;
            worker.postMessage(message);
        }
        catch (Exception e){}
    }

    /**
     * Get recommendations
     * @param body Recommendations request param
     * @return Get List of {@link ParadigmRecomItem}
     */
    private ArrayList<ParadigmRecomItem> recallRecommendations(String body)
    {
        try
        {
            // Each call uses a new random requestID from SdkUtils.randomId. sceneId and userId are
            // concatenated without encoding.
            String url = this.apiHost + "/api/v0/recom/recall?sceneID=" + sceneId + "&requestID=" + SdkUtils.randomId(10) + "&userID=" + userId + "&timestamp=" + System.currentTimeMillis();
            String response = postJson(url, body);
            // A non-2xx reply arrives as "", which fails to parse as an array below and ends with
            // null.
            if (response != null)
            {
                ArrayList<ParadigmRecomItem> recommendation = new ArrayList<>();
                try {
                    // The reply must be a top-level JSON array. If any element fails to parse or
                    // convert, the whole list is discarded, the failure is logged, and null is
                    // returned.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject itemJs = jsonArray.getJSONObject(i);
                        ParadigmRecomItem recomItem = new ParadigmRecomItem(itemJs);
                        recommendation.add(recomItem);
                    }
                    return recommendation;
                }
                catch (Exception e){
                    SdkUtils.log("GGB.TransferMessages", e.toString());
                }
            }
        }
        catch (IOException e){
            SdkUtils.log("GGB.TransferMessages", "IO Exception" + e.getMessage());
        }
        catch (Exception js)
        {

        }
        // null covers every failure. The worker passes it on unchanged to
        // ParadigmAPI.onRecommendations.
        return null;
    }

    /**
     * Requests dispatching the queued events on the worker thread.
     */
    @SuppressWarnings("WeakerAccess")
    void requestFlush()
    {
        // Posts an immediate flush, bypassing the threshold and delay logic in addEvent. Repeated
        // calls are not deduplicated, so each call queues its own flush.
        try {
            Message message = Message.obtain();
            message.what = Worker.MSG_FLUSH_DATA;
            worker.postMessage(message);
        }
        catch (Exception e){}
    }

    /**
     * Adds an event to the queue and schedules a flush
     * @param body event json
     */
    @SuppressWarnings("WeakerAccess")
    public void addEvent(JSONObject body)
    {
        SdkUtils.log("GGB.TransferMessages", "enqueuing message");
        try
        {
            synchronized (eventQueue) {
                // add returns the resulting count, or a negative value on failure. A failed add is
                // logged but still schedules a flush, so earlier events keep moving.
                int count = eventQueue.add(body, EventQueue.QueueType.EVENTS);
                SdkUtils.log("GGB.TransferMessages","add json finished");
                if (count < 0)
                {
                    SdkUtils.log("GGB.TransferMessages", "failed to enqueue the event " + body);
                }
                SdkUtils.log("GGB.TransferMessages",  "running messages");
                Message message = Message.obtain();
                message.what = Worker.MSG_FLUSH_DATA;
                // A count of exactly -2 forces an immediate flush regardless of the threshold.
                if (-2 == count) {
                    SdkUtils.log("GGB.TransferMessages", "mWorker running message");
                    worker.postMessage(message);
                } else {
                    ParadigmAPI _api = ParadigmAPI.getInstance();
                    // Falls back to a threshold of 100 and a 15000 ms delay when no API instance
                    // exists. With threshold 100, a count of 101 flushes at once, while a count of
                    // 40 waits 15 s.
                    int flushThreshold = _api != null ? _api.getFlushThreshold() : 100;
                    if (count > flushThreshold) {
                        worker.postMessage(message);
                    } else {
                        int flushDelay = _api != null ? _api.getFlushDelay() : 15000;
                        SdkUtils.log("GGB.TransferMessages", "mWorker running message delayed");
                        // postMessageDelayed skips posting when a flush message is already
                        // pending. A burst of events therefore shares one delayed flush and does
                        // not keep pushing it back.
                        worker.postMessageDelayed(message, flushDelay);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            SdkUtils.log("GGB.TransferMessages", ex.toString());
        }
    }

    /**
     * Messages run one at a time in arrival order on a single thread, so flushes and
     * recommendation requests from one sender never overlap.
     */
    private class Worker
    {
        public static final int MSG_FLUSH_DATA = 3;
        public static final int MSG_REQUEST_RECOMMENDATION = 5;

        private Handler handler;
        /**
         * Both posting methods check and use handler while holding this lock.
         */
        private final Object lock = new Object();

        public Worker()
        {
            // Minimum priority keeps network work from competing with the UI thread.
            HandlerThread thread = new HandlerThread("com.pelrorex.ggb.android.sdk.TransferMessages.Worker", Thread.MIN_PRIORITY);
            thread.start();
            handler = new WorkerHandler(thread.getLooper());
        }

        public void postMessage(Message message) {
            try
            {
                synchronized (lock) {
                    if (null == handler) {
                        SdkUtils.log("GGB.TransferMessages", "dead worker dropping a message: " + message.what);
                    } else {
                        handler.sendMessage(message);
                    }
                }
            }
            catch (Exception e){}

        }

        public void postMessageDelayed(Message message, long delay) {
            try {
                synchronized (lock) {
                    if (null == handler) {
                        SdkUtils.log("GGB.TransferMessages", "Dead worker dropping a message: " + message.what);
                    } else if (!handler.hasMessages(message.what)) {
                        handler.sendMessageDelayed(message, delay);
                        SdkUtils.log("GGB.TransferMessages", "sending message delayed");
                    }
                }
            }
            catch (Exception e){}
        }

        private class WorkerHandler extends Handler
        {
            @SuppressWarnings("WeakerAccess")
            public WorkerHandler(Looper looper)
            {
                super(looper);
            }

            /**
             * When no ParadigmAPI instance exists, the message is dropped unhandled; any exception
             * here is swallowed, and unknown what codes are ignored.
             */
            @Override
            public void handleMessage(Message msg) {
                try
                {
                    SdkUtils.log("GGB.TransferMessages", "Handling messages");
                    ParadigmAPI api = ParadigmAPI.getInstance();
                    if (null == api) {
                        return;
                    }
                    if (Worker.MSG_FLUSH_DATA == msg.what) {
                        flush();
                    } else if (msg.what == Worker.MSG_REQUEST_RECOMMENDATION) {
                        try {
                            String json = msg.obj.toString();
                            ArrayList<ParadigmRecomItem> recommendations = recallRecommendations(json);
                            // recommendations may be null after any network or parse failure, and
                            // it is delivered unchanged.
                            api.onRecommendations(recommendations);
                        } catch (Exception e) {
                            SdkUtils.log("GGB.TransferMessages", "Request Recommendation Failure:" + e.getMessage());
                        }
                    }
                }
                catch (Exception ex){}
            }
        }
    }

    /**
     * The setters are plain unsynchronized writes. The worker reads the fields when it builds each
     * URL, so a change affects the next request it sends.
     */
    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }
    public void setUserId(String userId) { this.userId = userId; }
}
