package cn.weltera.http;

import com.android.baseLib.http.HttpParams;

/**
 * Params of a request to the app's own backend (see URL).
 */
public class MyHttpParams extends HttpParams {
}
