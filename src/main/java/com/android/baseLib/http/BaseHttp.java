/*
 * Sends POST requests over HttpURLConnection on a pool of three daemon threads and reports each
 * outcome to a listener on the main thread. Each public post variant only chooses the content
 * type, where the params go and the body. It then hands off to request, which posts onStart, does
 * the blocking network work on the pool, builds a Response from the body, status, error and
 * elapsed time, and posts the outcome callbacks. One shared instance is made on first use.
 */
package com.android.baseLib.http;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP请求：在工作线程中用HttpURLConnection发出POST，结果回到主线程。
 * The listener gets onStart, then onSucceed (a 2xx answer) or onFailed (no answer, or any other
 * status), then onFinish, all on the main thread.
 */
public class BaseHttp {

    /**
     * Used for both connecting and reading, so a stalled server fails the request after about 15
     * seconds in either phase.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private static BaseHttp baseHttp;

    /**
     * At most three requests run at once, and the rest wait in the queue. Daemon threads do not
     * keep the process from exiting.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "BaseHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    private BaseHttp() {
    }

    /**
     * synchronized so that two threads calling it first at the same time cannot create two
     * instances, each with its own thread pool.
     */
    public static synchronized BaseHttp getBaseHttp() {
        if (baseHttp == null) {
            baseHttp = new BaseHttp();
        }
        return baseHttp;
    }

    /**
     * POST of the params as a form body.
     */
    public void post(int what, String url, HttpParams params, OnResponseListener<String> listener) {
        // The params become the body, so empty params send an empty body.
        request(what, url, "Content-Type", "application/x-www-form-urlencoded;charset=utf-8", params.encode(), listener);
    }

    /**
     * POST of the body with one request header; the params go in the query.
     */
    public void post(int what, String url, HttpParams params, String headerKey, String headerValue, String body, OnResponseListener<String> listener) {
        request(what, withQuery(url, params), headerKey, headerValue, body, listener);
    }

    /**
     * POST of a JSON body; the params go in the query.
     */
    public void postBody(int what, String url, HttpParams params, String body, OnResponseListener<String> listener) {
        request(what, withQuery(url, params), "Content-Type", "application/json;charset=utf-8", body, listener);
    }

    private static String withQuery(String url, HttpParams params) {
        String query = params.encode();
        if (query.isEmpty()) {
            return url;
        }
        // Uses & when the URL already has a query; e.g. "api?x=1" with y=2 becomes "api?x=1&y=2",
        // and "api" becomes "api?y=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private void request(final int what, final String url, final String headerKey, final String headerValue,
                         final String body, final OnResponseListener<String> listener) {
        // Bound to the main looper, so it can be created on any thread and the callbacks still run
        // on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted rather than called, so onStart runs on the main thread even when post is
                // called from a worker thread.
                listener.onStart(what);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                String result = null;
                Exception exception = null;
                int code = 0;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setDoOutput(true);
                    connection.setRequestProperty(headerKey, headerValue);
                    OutputStream out = connection.getOutputStream();
                    // A null body throws here and is reported through onFailed, like any other
                    // failure.
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    // For a status of 400 or more the error stream is read instead, and it can be
                    // null, hence the check; the Response carries the body on success and on
                    // failure.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        result = read(in);
                    }
                    // Any status outside 200..299, a 3xx included, counts as a failure even though
                    // its body was read.
                    if (code < 200 || code >= 300) {
                        exception = new IOException("HTTP " + code + " from " + url);
                    }
                } catch (Exception e) {
                    // Every exception is caught, a malformed URL and timeouts included, so the
                    // outcome callbacks are still posted.
                    exception = e;
                } finally {
                    if (connection != null) {
                        // Disconnecting in finally releases the connection whether or not the
                        // request succeeded.
                        connection.disconnect();
                    }
                }
                final Exception failure = exception;
                // code stays 0 when the request failed before a status arrived; the elapsed time
                // covers connecting, writing and reading.
                final Response<String> response = new Response<>(url, result, exception, code, System.currentTimeMillis() - start);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        // onFinish follows either outcome, in the same runnable.
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return bytes.toString("UTF-8");
    }
}
