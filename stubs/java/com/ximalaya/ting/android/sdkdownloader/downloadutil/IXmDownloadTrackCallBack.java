// Stand-in for the audio content SDK's IXmDownloadTrackCallBack: what the downloader tells about every download, on the main thread.
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

public interface IXmDownloadTrackCallBack {
    void onWaiting(Track track);

    void onStarted(Track track);

    /**
     * Bytes downloaded so far and of the whole file (-1 when the server does not say).
     */
    void onProgress(Track track, long current, long total);

    void onSuccess(Track track);

    void onError(Track track, Throwable throwable);

    /**
     * A running download was removed.
     */
    void onCancelled(Track track, Callback.CancelledException e);

    /**
     * Downloaded tracks were removed.
     */
    void onRemoved();
}
