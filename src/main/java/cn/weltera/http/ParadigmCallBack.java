/*
 * Turns NoHttp string responses into a single abstract onSuccess(requestCode, ParadigmResult).
 * Success and failure both end in onSuccess, so subclasses must check the result's code or
 * exception. onStart and onFinish do nothing.
 */
package cn.weltera.http;

import android.text.TextUtils;

import com.android.baseLib.util.JSONUtil;
import com.android.baseLib.util.PrintLogUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public abstract class ParadigmCallBack implements OnResponseListener<String> {

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String resultStr = response.get();
        PrintLogUtil.log("ParadigmCallBack>>HTTP>>>>>>>>>>onSucceed", "what:" + what + "\n resultStr:" + resultStr);
        // If the body is empty or JSONUtil.getObj returns null, a fresh ParadigmResult is passed
        // instead, so onSuccess is never given null; only a parsed result gets the raw JSON
        // attached.
        ParadigmResult result = null;
        if (!TextUtils.isEmpty(resultStr)) {
            result = JSONUtil.getObj(resultStr, ParadigmResult.class);
        }
        if (result == null) {
            result = new ParadigmResult();
        } else {
            result.setJson(resultStr);
        }
        onSuccess(what, result);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        PrintLogUtil.log("HTTP>>>>>>>>>>onFailed",
                "what:" + what +
                        "\nurl:" + response.get() +
                        "\ntag:" + response.getTag() +
                        "\nexception:" + response.getException() +
                        "\nresponseCode:" + response.responseCode() +
                        "\nnetworkMillis:" + response.getNetworkMillis()
        );
        // Failures are also delivered through onSuccess, marked with code -1 and the request's
        // exception, so a subclass tells them apart by the code.
        ParadigmResult result = new ParadigmResult();
        result.setCode(-1);
        result.setException(response.getException());
        onSuccess(what, result);
    }

    @Override
    public void onFinish(int what) {

    }

    public abstract void onSuccess(int requestCode, ParadigmResult paramsResult);

}
