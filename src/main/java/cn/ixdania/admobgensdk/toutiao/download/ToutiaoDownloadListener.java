/*
 * Shows short toasts on the SDK's context as a Toutiao ad's app download moves on: once when the
 * first progress arrives, and again on each failure and on finish.
 */
package cn.ixdania.admobgensdk.toutiao.download;

import android.widget.Toast;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * 头条下载类广告的下载状态提示
 */
public class ToutiaoDownloadListener implements TTAppDownloadListener {

    /**
     * The start is shown once, not on every progress update.
     */
    private boolean started;

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!started) {
            started = true;
            showToast("开始下载");
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // A failure does not reset started, so a retried download shows no second start toast.
        showToast("下载失败");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        showToast("下载完成，开始安装");
    }

    private void showToast(String message) {
        // The toast uses the SDK context, not an activity, so this listener holds no page.
        Toast.makeText(ADMobGenSDK.instance().getAdMobSdkContext(), message, Toast.LENGTH_SHORT).show();
    }
}
