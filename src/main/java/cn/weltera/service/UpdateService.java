/*
 * IntentService runs each request on its worker thread, one at a time. onHandleIntent names the
 * target file after the URL, download streams the body into it, and installAPK opens it with the
 * installer. A failed download logs, posts a toast and returns without installing.
 */
package cn.weltera.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.webkit.URLUtil;

import com.android.baseLib.util.PrintLogUtil;
import com.android.baseLib.util.PrintToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新包并安装
 * <p>
 * Downloads the file at the "URL" extra on the service's worker thread into the app's external
 * Download folder, then hands it to the package installer (through the FileProvider
 * "packageName.fileprovider" from Android 7 on, where file:// URIs may not leave the app).
 */
public class UpdateService extends IntentService {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String url = intent.getStringExtra("URL");
        // guessFileName takes the name from the URL with the APK type as a hint: a URL ending in
        // /app.apk gives app.apk. A later download with the same name overwrites the earlier file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), URLUtil.guessFileName(url, null, APK_TYPE));
        try {
            download(url, file);
        } catch (IOException e) {
            PrintLogUtil.log("<<Download>>下载失败 url:" + url + " " + e);
            // Toasts need the main thread, and this code runs on the service's worker thread, so
            // the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PrintToastUtil.showToast("下载失败");
                }
            });
            return;
        }
        installAPK(file);
    }

    /**
     * 下载文件，出错时抛出 IOException (HTTP 4xx/5xx included, through getInputStream)
     */
    private void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The read timeout applies to each read, so a slow download that keeps sending data does
        // not fail.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            // The external Download folder may not exist yet, so it is created before the file is
            // opened.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int length;
                // The loop copies up to 8 KB at a time until read returns -1 at the end of the
                // stream.
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 安装应用
     */
    private void installAPK(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a service needs NEW_TASK, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority has to match the FileProvider declared for this app, which is the
            // package name plus ".fileprovider".
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        startActivity(intent);
    }
}
