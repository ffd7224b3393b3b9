// Stand-in for the audio content SDK's AddDownloadException: why a track could not be added or downloaded.
package com.ximalaya.ting.android.sdkdownloader.exception;

public class AddDownloadException extends Exception {
    public AddDownloadException(String message) {
        super(message);
    }
}
