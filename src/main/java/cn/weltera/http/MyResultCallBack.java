/*
 * Base callback that passes each success from ResultCallBack.onSuccess, with the same request code
 * and Result, to the abstract onResultSuccess that subclasses implement.
 */
package cn.weltera.http;

import com.android.baseLib.http.Result;
import com.android.baseLib.http.ResultCallBack;

/**
 * 自定义OnResponseListener回调
 *
 */
public abstract class MyResultCallBack extends ResultCallBack {

    private static final String KEY = "ISRETURN";

    /**
     * 成功之后的返回方法
     *
     * @param requestCode
     * @param result      返回结果
     */
    @Override
    public void onSuccess(int requestCode, Result result) {
        onResultSuccess(requestCode, result);
    }

    public abstract void onResultSuccess(int requestCode, Result result);


}
