/*
 * Shows a short toast when the download status of an InMobi native ad changes. It remembers the
 * last status, so repeated calls with an unchanged status show nothing. Statuses 0, 1 and 2 each
 * have a message; any other value only updates the stored status.
 */
package cn.ixdania.admobgensdk.inmobi.download;

import android.widget.Toast;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;

import com.inmobi.ads.InMobiNative;

public class DownloadStatusNotifier {

    /**
     * Starts at a value that none of 0, 1 or 2 match, so the first of those statuses always shows
     * a toast.
     */
    private int lastDownloadStatus = -100;

    public DownloadStatusNotifier() {
    }

    public void showDownloadProgress(InMobiNative inMobiNative) {
        if (inMobiNative == null) {
            return;
        }
        InMobiNative.Downloader downloader = inMobiNative.getDownloader();
        if (downloader == null) {
            return;
        }
        int status = downloader.getDownloadStatus();
        if (status != lastDownloadStatus) {
            if (status == 0) {
                showToast("开始下载");
            } else if (1 == status) {
                showToast("下载完成，开始安装");
            } else if (2 == status) {
                showToast("下载失败");
            }
            lastDownloadStatus = status;
        }
    }

    private void showToast(String message) {
        // Uses the SDK's stored context rather than an activity.
        Toast.makeText(ADMobGenSDK.instance().getAdMobSdkContext(), message, Toast.LENGTH_SHORT).show();
    }
}
