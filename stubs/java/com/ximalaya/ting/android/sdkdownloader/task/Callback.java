// Stand-in for the audio content SDK's download task Callback: holds the exception a removed running download ends with.
package com.ximalaya.ting.android.sdkdownloader.task;

public interface Callback {
    class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }
}
