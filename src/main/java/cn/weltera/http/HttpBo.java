/*
 * Issues POST requests to the app's own backend through BaseHttp, one static method per endpoint
 * in URL. Each method builds a fresh MyHttpParams, uses request code 0 and hands the response to
 * the caller's listener; only UserIDCreate adds a field.
 */
package cn.weltera.http;

import com.android.baseLib.http.BaseHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

public class HttpBo {

    /**
     * 获取自由定制的数据
     *
     * @param responseListener
     */
    public static void DIYShowData(OnResponseListener responseListener) {
        // No fields are added, so the request carries only what MyHttpParams supplies when it is
        // constructed.
        MyHttpParams params = new MyHttpParams();
        BaseHttp.getBaseHttp().post(0, URL.URL_DATA_CONFIG, params, responseListener);
    }

    /**
     * 首页横幅
     *
     * @param responseListener
     */
    public static void homeBanner(OnResponseListener responseListener) {
        MyHttpParams params = new MyHttpParams();
        BaseHttp.getBaseHttp().post(0, URL.URL_BANNER_PIC, params, responseListener);
    }

    /**
     * @desc 版本更新
     */
    public static void getVersion(OnResponseListener responseListener) {
        MyHttpParams params = new MyHttpParams();
        BaseHttp.getBaseHttp().post(0, URL.URL_GET_VERSION, params, responseListener);
    }

    /**
     * 问卷调查配置
     */
    public static void questionSurvey(OnResponseListener responseListener) {
        MyHttpParams params = new MyHttpParams();
        BaseHttp.getBaseHttp().post(0, URL.URL_SURVEY, params, responseListener);
    }

    /**
     * 发现页 猜你喜欢 数据源
     *
     * @param responseListener
     */
    public static void findGuessLikeDataSource(OnResponseListener responseListener) {
        MyHttpParams params = new MyHttpParams();
        BaseHttp.getBaseHttp().post(0, URL.URL_FIND_GUESS_LIKE_DATA_FROM, params, responseListener);
    }

    /**
     * Sends code under the id parameter to the user-creation endpoint, and the listener receives
     * the reply.
     */
    public static void UserIDCreate(String code,String errorMsg,OnResponseListener responseListener) {
        MyHttpParams params = new MyHttpParams();
        params.put("id",code);
        BaseHttp.getBaseHttp().post(0, URL.URL_USER_ID, params, responseListener);
    }
}
