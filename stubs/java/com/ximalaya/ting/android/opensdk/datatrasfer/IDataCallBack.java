// Stand-in for the audio content SDK's IDataCallBack: the answer to a CommonRequest call, given on the main thread.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
