/*
 * Collects request parameters in the order they are added and renders them as a URL-encoded query
 * or form string for BaseHttp.
 */
package com.android.baseLib.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按加入的顺序编码
 */
public class HttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Putting an existing key again replaces its value but keeps its first position.
        params.put(key, value);
    }

    /**
     * "key=value&..." URL-encoded in UTF-8, a null value as "".
     */
    String encode() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // E.g. put("a b", "x&y") encodes as a+b=x%26y, since URLEncoder writes spaces as
                // +.
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this only satisfies the checked exception.
            throw new RuntimeException(e);
        }
        return builder.toString();
    }
}
