// Stand-in for the Toutiao (Pangle) SDK's TTAppDownloadListener: progress of an app download started from a Toutiao ad.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);
}
