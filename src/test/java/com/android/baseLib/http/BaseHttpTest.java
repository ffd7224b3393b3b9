/*
 * Runs BaseHttp's post variants against a JDK HttpServer that is started on a free loopback port
 * before each test and stopped after it. The server records the content type, query and body of
 * the last request in seen. It always answers the same success JSON, with status 500 for path
 * /fail. callBack clears calls and returns a callback that appends to it in order. awaitFinish
 * polls and idles the main looper until finish arrives, then requires start, a main-thread
 * success, and finish.
 */
package com.android.baseLib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.baseLib.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseHttpTest {
    private HttpServer server;
    private String base;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String seen; // content type | query | body, as the server got them
    private String calls = "";
    private Result result;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes next() return the whole body as one token. An empty body has
            // no token, hence the hasNext check.
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            seen = exchange.getRequestHeaders().getFirst("Content-Type") + "|" + exchange.getRequestURI().getQuery() + "|" + (body.hasNext() ? body.next() : "");
            byte[] answer = "{\"success\":true,\"data\":\"1\"}".getBytes("UTF-8");
            // /fail still gets a body saying success. A non-success Result there can only come
            // from the 500 status.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private ResultCallBack callBack() {
        calls = "";
        return new ResultCallBack() {
            @Override public void onStart(int what) { calls += "start,"; }

            @Override public void onSuccess(int requestCode, Result r) {
                // A success delivered off the main thread writes a different word, which makes
                // awaitFinish's expected sequence fail.
                calls += Looper.myLooper() == Looper.getMainLooper() ? "result," : "off-main,";
                result = r;
            }

            @Override public void onFinish(int what) { calls += "finish"; }
        };
    }

    /** Idles the main looper until the worker thread's answer has been delivered there. */
    private void awaitFinish() throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s, before the sequence check fails.
        for (int i = 0; i < 1000 && !calls.endsWith("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("start,result,finish", calls);
    }

    @Test
    public void formPost() throws Exception {
        HttpParams params = new HttpParams();
        params.put("id", "a b&c");
        BaseHttp.getBaseHttp().post(0, base + "pub/user/create", params, callBack());
        awaitFinish();
        assertEquals("1", result.getData());
        // "a b&c" is form-encoded in the body: the space becomes + and & becomes %26. The URL
        // carries no query.
        assertEquals("application/x-www-form-urlencoded;charset=utf-8|null|id=a+b%26c", seen);
    }

    @Test
    public void headerAndBodyWithParamsInQuery() throws Exception {
        // The given header replaces the form content type. token=t stays in the URL's query, and
        // the raw body is sent unchanged.
        BaseHttp.getBaseHttp().post(0, base + "log?token=t", new HttpParams(), "Content-Type", "text/plain", "[1]", callBack());
        awaitFinish();
        assertEquals("text/plain|token=t|[1]", seen);

        HttpParams params = new HttpParams();
        params.put("sceneID", "7");
        // postBody moves the params into the query (sceneID=7) and sends the body as JSON.
        BaseHttp.getBaseHttp().postBody(0, base + "recall", params, "{}", callBack());
        awaitFinish();
        assertEquals("application/json;charset=utf-8|sceneID=7|{}", seen);
    }

    @Test
    public void failingCallsGiveNonSuccessResult() throws Exception {
        BaseHttp.getBaseHttp().post(0, base + "fail", new HttpParams(), callBack());
        awaitFinish();
        assertFalse(result.isSuccess());

        // Once the server is stopped the connection fails. The callback must still run start,
        // result and finish, with a non-success Result.
        server.stop(0);
        BaseHttp.getBaseHttp().post(0, base + "pub/app/config", new HttpParams(), callBack());
        awaitFinish();
        assertFalse(result.isSuccess());
    }
}
