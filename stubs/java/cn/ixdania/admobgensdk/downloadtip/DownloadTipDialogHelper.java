// Stand-in for the ad-aggregation SDK's DownloadTipDialogHelper: asks the user before an ad starts an app download.
package cn.ixdania.admobgensdk.downloadtip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DownloadTipDialogHelper {

    private DownloadTipResultListener resultListener;
    private AlertDialog dialog;

    public void setDownloadTipResultListener(DownloadTipResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Reports true when the user chooses to download, false when they cancel.
     */
    public void showDownloadTipDialog(Activity activity) {
        releaseDialog();
        dialog = new AlertDialog.Builder(activity)
                .setMessage("是否下载该应用？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        report(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        report(false);
                    }
                })
                .create();
        dialog.show();
    }

    public void releaseDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void report(boolean clickDownload) {
        if (resultListener != null) {
            resultListener.onDownloadTipResult(clickDownload);
        }
    }

    public interface DownloadTipResultListener {
        void onDownloadTipResult(boolean clickDownload);
    }
}
