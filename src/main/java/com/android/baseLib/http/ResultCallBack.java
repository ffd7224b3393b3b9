/*
 * Adapts the listener interface so that subclasses implement one method, onSuccess. It receives a
 * parsed Result when an answer arrived and an error Result when the request failed, and callers
 * tell the two apart with isSuccess.
 */
package com.android.baseLib.http;

import com.android.baseLib.util.PrintLogUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 把返回解析成Result的回调；请求失败时也回调onSuccess，传入不成功的Result
 */
public abstract class ResultCallBack implements OnResponseListener<String> {

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String resultStr = response.get();
        PrintLogUtil.log("ResultCallBack>>HTTP>>>>>>>>>>onSucceed", "what:" + what + "\n resultStr:" + resultStr);
        onSuccess(what, Result.parse(resultStr));
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        PrintLogUtil.log("ResultCallBack>>HTTP>>>>>>>>>>onFailed",
                "what:" + what +
                        "\ntag:" + response.getTag() +
                        "\nexception:" + response.getException() +
                        "\nresponseCode:" + response.responseCode() +
                        "\nnetworkMillis:" + response.getNetworkMillis()
        );
        // Failures also go through onSuccess, with the exception text as the message, so a
        // subclass handles both outcomes in one place.
        onSuccess(what, Result.error("请求失败: " + response.getException()));
    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * requestCode is the what value that was passed to BaseHttp.
     */
    public abstract void onSuccess(int requestCode, Result result);
}
