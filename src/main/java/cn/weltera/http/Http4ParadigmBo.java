/*
 * Sends data to the recommendation service at ParadigmAPI.API_HOST over BaseHttp. The three
 * uploadAction helpers each wrap one id and one time into single-element lists and pass them
 * through uploadActionData into _4paradigmActionUpdata, which builds a JSON action log.
 * _4paradigmDataUpdata posts an album as an item record, and _4paradigmGetData posts a recall
 * request. Every call uses request code 0 and passes results to the given listener.
 */
package cn.weltera.http;

import cn.weltera.utils.GetDeviceId;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.baseLib.http.BaseHttp;
import com.android.baseLib.http.HttpParams;
import com.android.baseLib.util.TimeUtil;
import com.pelrorex.paradigmsdk.ParadigmAPI;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class Http4ParadigmBo {

    /**
     * Logs a collect action for one id at the given time; the time ends up as a string in the
     * JSON.
     */
    public static void uploadActionCollectData(String trackId, long time) {
        List<String> ids = new ArrayList<>();
        ids.add(trackId);
        List<Long> actionTime = new ArrayList<>();
        actionTime.add(time);
        uploadActionData(ids,"collect",actionTime);
    }

    /**
     * Logs a show action. playTime goes into the actionTime slot, so whatever the caller passes is
     * reported as the action time.
     */
    public static void uploadActionShowData(String itemId, long playTime) {
        List<String> ids = new ArrayList<>();
        ids.add(itemId);
        List<Long> actionTime = new ArrayList<>();
        actionTime.add(playTime);
        uploadActionData(ids,"show",actionTime);
    }

    /**
     * Logs a click under the action name detailPageShow.
     */
    public static void uploadActionClickData(String trackId, long time) {
        List<String> ids = new ArrayList<>();
        ids.add(trackId);
        List<Long> actionTime = new ArrayList<>();
        actionTime.add(time);
        uploadActionData(ids,"detailPageShow",actionTime);
    }

    /**
     * The listener's four callbacks are all empty, so the upload's outcome, success or failure, is
     * discarded and nothing is retried.
     */
    private static void uploadActionData(List<String> itemIds, String action, List<Long> actionTimes) {
        _4paradigmActionUpdata(itemIds, action, actionTimes, new OnResponseListener() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {

            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    public static void _4paradigmDataUpdata(Album album, String accessToken, OnResponseListener responseListener) {
        // accessToken is appended to the query string without encoding, so it must already be
        // URL-safe.
        String url = ParadigmAPI.API_HOST + "/business/items?accessToken=" + accessToken;

        // The body is a JSON array holding exactly one item object.
        JSONArray ja = new JSONArray();

        JSONObject itemInfoJson = new JSONObject(); // 发送的json数据
        // Prefixing with an empty string turns each value into a String, so a null title or null
        // tags becomes the text null rather than a missing key.
        itemInfoJson.put("itemId", "" + album.getId());
        itemInfoJson.put("categoryId", "" + album.getCategoryId());
        itemInfoJson.put("title", "" + album.getAlbumTitle());
        itemInfoJson.put("tag", "" + album.getAlbumTags());
        itemInfoJson.put("url", "" + album.getCoverUrlLarge());
        itemInfoJson.put("coverUrl", "" + album.getCoverUrlLarge());
        // publishTime is the moment of upload, not a date taken from the album, and it is sent as
        // a number.
        itemInfoJson.put("publishTime", System.currentTimeMillis());
        // If getAnnouncer() returns null, this line throws NullPointerException before any request
        // is made.
        itemInfoJson.put("publisherId", "" + album.getAnnouncer().getAnnouncerId());
        // No empty-string prefix here, so a null intro stays null instead of becoming the text
        // null.
        itemInfoJson.put("content", album.getAlbumIntro());
        itemInfoJson.put("isRecommend", 1);
        ja.add(itemInfoJson);

        String postjson = ja.toJSONString();

        HttpParams params = new HttpParams();
        // The empty HttpParams carries no form fields; the JSON string is the body, sent with a
        // UTF-8 JSON content type.
        BaseHttp.getBaseHttp().post(0, url, params, "Content-Type", "application/json;charset=utf-8", postjson, responseListener);
    }

    /**
     * @param sceneId  场景
     * @param requestId  请求ID
     * @param userId 用户
     *
     */
    public static void _4paradigmGetData(String sceneId, String requestId, String userId,String postjson,OnResponseListener responseListener) {

        // sceneId, requestId and userId travel as params, while postjson is sent as the request
        // body through postBody.
        HttpParams params = new HttpParams();
        params.put("sceneID", sceneId);
        params.put("requestID", requestId);
        params.put("userID", userId);

        BaseHttp.getBaseHttp().postBody(0, ParadigmAPI.API_HOST + "/api/v0/recom/recall", params,postjson, responseListener);
    }


    public static void _4paradigmActionUpdata(List<String> itemIds, String action, List<Long> actionTimes, OnResponseListener responseListener) {
        // This one timestamp dates the whole batch, separate from each entry's own actionTime.
        long currentTime = System.currentTimeMillis();
        String userId = new GetDeviceId().getId();

        // Keeps the first 18 characters of the device id. An id shorter than 18 characters makes
        // substring throw StringIndexOutOfBoundsException, and a null id throws
        // NullPointerException.
        userId = userId.substring(0, 18);
        String deviceIds = new GetDeviceId().getIMEI();

        JSONObject itemInfoJson = new JSONObject(); // 发送的json数据
        itemInfoJson.put("date", TimeUtil.getDateToString(currentTime, "yyyy-MM-dd HH:mm:ss"));
        JSONArray ja = new JSONArray();
        // itemIds and actionTimes are read by the same index, so actionTimes needs at least as
        // many entries as itemIds, or get(i) throws IndexOutOfBoundsException. For example, one id
        // with one time yields one action object.
        for (int i = 0; i < itemIds.size(); i++){
            JSONObject actionJson = new JSONObject();
            actionJson.put("itemId", "" + itemIds.get(i));
            actionJson.put("actionTime", "" + actionTimes.get(i));
            actionJson.put("action", "" + action);
            // itemSetId and sceneId are fixed strings, the same for every action, independent of
            // the sceneId parameter of _4paradigmGetData.
            actionJson.put("itemSetId", "7879");
            actionJson.put("sceneId", "12681");
            actionJson.put("userId", "" + userId);
            actionJson.put("lib", "android");
            actionJson.put("deviceId", deviceIds);
            ja.add(actionJson);
        }
        // The resulting body is an object with a date and an actions array, not the bare array
        // that _4paradigmDataUpdata sends.
        itemInfoJson.put("actions", ja);
        String postjson = itemInfoJson.toJSONString();

        HttpParams params = new HttpParams();
        BaseHttp.getBaseHttp().post(0, ParadigmAPI.API_HOST + "/action/api/log?clientToken=YOUR_CLIENT_TOKEN", params, "Content-Type", "application/json;charset=utf-8", postjson, responseListener);
    }

}
