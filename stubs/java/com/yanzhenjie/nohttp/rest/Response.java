// Stand-in for NoHttp's Response: the outcome of one request as com.android.baseLib.http.BaseHttp hands it over.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final Object tag;
    private final T result;
    private final Exception exception;
    private final int responseCode;
    private final long networkMillis;

    public Response(Object tag, T result, Exception exception, int responseCode, long networkMillis) {
        this.tag = tag;
        this.result = result;
        this.exception = exception;
        this.responseCode = responseCode;
        this.networkMillis = networkMillis;
    }

    /**
     * The response body, or null when no body was read.
     */
    public T get() {
        return result;
    }

    public Object getTag() {
        return tag;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * The HTTP status code, or 0 when no answer came.
     */
    public int responseCode() {
        return responseCode;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }

    @Override
    public String toString() {
        return "Response{code=" + responseCode + ", result=" + result + ", exception=" + exception + "}";
    }
}
