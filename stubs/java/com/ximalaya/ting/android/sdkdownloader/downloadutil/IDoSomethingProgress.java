// Stand-in for the audio content SDK's IDoSomethingProgress: how one download request goes, on the main thread.
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

public interface IDoSomethingProgress<T extends Exception> {
    /**
     * The track was added to the downloads.
     */
    void begin();

    /**
     * The track was downloaded.
     */
    void success();

    /**
     * The track could not be added or downloaded.
     */
    void fail(T e);
}
