package com.android.baseLib.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.android.baseLib.util.JSONUtil;
import com.android.baseLib.util.PrintLogUtil;
import com.android.baseLib.util.PrintToastUtil;

/**
 * 后台返回的结果：{"success": true|false, "message": "...", "data": ...}
 */
public class Result {

    private boolean success;
    private String message;
    private String data;

    private Result(boolean success, String message, String data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }

    /**
     * Reads the envelope. A body that is not a JSON object gives a non-success Result whose
     * message tells why.
     */
    public static Result parse(String json) {
        JSONObject object;
        try {
            object = JSON.parseObject(json, Feature.OrderedField);
        } catch (Exception e) {
            return error("无法解析的返回: " + e.getMessage());
        }
        if (object == null) {
            return error("返回为空");
        }
        Object data = object.get("data");
        String dataText;
        if (data == null || data instanceof String) {
            dataText = (String) data;
        } else {
            dataText = JSON.toJSONString(data);
        }
        return new Result(object.getBooleanValue("success"), object.getString("message"), dataText);
    }

    /**
     * A non-success Result for a request that failed before an envelope came back.
     */
    public static Result error(String message) {
        return new Result(false, message, null);
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * The raw text of "data": a JSON string as the plain string, an object or array as its JSON
     * text, null when absent.
     */
    public String getData() {
        return data;
    }

    public <T> T getObj(Class<T> clazz) {
        return JSONUtil.getObj(data, clazz);
    }

    /**
     * Logs the message and shows it as a toast (main thread only).
     */
    public void printErrorMsg() {
        PrintLogUtil.log("Result", "error:" + message);
        if (!TextUtils.isEmpty(message)) {
            PrintToastUtil.showToast(message);
        }
    }
}
