/*
 * Hosts a WebView whose URL comes either from the server's survey endpoint or from the launching
 * intent, chosen by the title extra. initView configures and loads the page. It sends any download
 * the page starts to ApkDownloadService and registers a receiver for the system's
 * download-complete broadcast. On that broadcast the receiver stores the finished file's path in
 * filePath, then takes one of three steps: install it, send the user to the unknown-sources
 * permission screen first, or on older systems hand it to a viewer. Returning from that screen
 * triggers installAPK, and onDestroy unregisters the receiver and tears down the WebView.
 */
package cn.weltera.activitys.mine;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.weltera.R;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.Constant;
import cn.weltera.entitiy.QuestionBean;
import cn.weltera.http.HttpBo;
import cn.weltera.http.MyResultCallBack;
import cn.weltera.service.ApkDownloadService;

import com.android.baseLib.http.Result;
import com.android.baseLib.util.PrintLogUtil;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;

import java.io.File;

public class QuestionSurveyActivity extends MyActivity {

    @FindViewId(id = R.id.webView)
    private WebView webView;
    @FindViewId(id = R.id.progressbar)
    private ProgressBar progressBar;

    private String title = "";
    private String url = "";

    /**
     * fileName and filePath are shared by downloadBySystem, the receiver and installAPK. The
     * receiver overwrites filePath from the download record, and installAPK reads it.
     */
    private String fileName = "";
    private String filePath = "";
    private QuestionBean questionBean;
    /**
     * Stays null until initView runs, which onDestroy checks before unregistering.
     */
    private DownloadCompleteReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_survey);
        Intent intent = getIntent();
        // title must be present, since initData calls equals on it.
        title = intent.getStringExtra("title");
        initData();
    }
    private void initData() {
        // The survey title selects the server path, and initView runs only from the callback. On
        // an unsuccessful reply the page, listeners and receiver are therefore never set up. Any
        // other title loads intent_url directly.
        if (title.equals("问卷调查")) {
            HttpBo.questionSurvey(new MyResultCallBack() {
                @Override
                public void onResultSuccess(int code, Result result) {
                    if (result.isSuccess()) {
                        questionBean = result.getObj(QuestionBean.class);
                        url = questionBean.getQuestions_url();
                        initView(url);
                    } else {
                        result.printErrorMsg();
                    }
                }
            });
        }else{
            Intent intent = getIntent();
            url = intent.getStringExtra("intent_url");
            initView(url);
        }
    }

    private void initView(String url) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // 是否允许JS自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 加快HTML网页加载完成速度
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 是否允许JS脚本弹窗
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        /** 设置自适应 start */
        // 设置 WebView 是否支持使用 JavaScript
        webSetting.setJavaScriptEnabled(true);
        // 设置 WebView 是否通过手势触发缩放
        webSetting.setSupportZoom(true);
        // 设置 WebView 是否显示缩放按钮
        webSetting.setBuiltInZoomControls(true);
        // 支持 viewport 宽度
        webSetting.setUseWideViewPort(true);
        // 缩小内容以适应屏幕宽度
        webSetting.setLoadWithOverviewMode(true);
        /** 设置自适应 end */
        /** 配置缓存 start */
        // 启用应用缓存
        webSetting.setAppCacheEnabled(true);
        // 开启 DOM storage API 功能
        webSetting.setDomStorageEnabled(true);
        // 自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        // 开启 DOM storage API 功能
        webSetting.setDomStorageEnabled(true);
        /** 配置缓存 end */

        webView.requestFocus();

        // WebViewController keeps http and https navigation inside this WebView and passes other
        // schemes to the system.
        webView.setWebViewClient(new WebViewController());
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100; any lower value shows it with that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                PrintLogUtil.log("<<webViewDownload>>下载地址 url:" + url);

                Intent downloadIntent = new Intent(mActivity, ApkDownloadService.class);
                downloadIntent.putExtra("URL", url);
                mActivity.startService(downloadIntent);
                PrintToastUtil.showToast("开始下载...");
            }
        });

        //注册下载接收器
        receiver = new DownloadCompleteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 调用系统下载器下载
     */
    private void downloadBySystem(String url, String contentDisposition, String mimeType) {
        // 指定下载地址
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知的显示类型，下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // 允许在计费流量下下载
        request.setAllowedOverMetered(true);
        // 允许该记录在下载管理界面可见
        request.setVisibleInDownloadsUi(true);
        // 允许漫游时下载
        request.setAllowedOverRoaming(true);
        // 允许下载的网路类型
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        // 设置下载文件保存的路径和文件名
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        this.fileName = fileName;

        // filePath is built from the same public Downloads directory and guessed file name that
        // the request uses as its destination, so installAPK can find the file; a guessed name
        // app.apk gives <Downloads>/app.apk.
        this.filePath = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + fileName);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // 添加一个下载任务
        downloadManager.enqueue(request);

    }

    /**
     * 安装应用
     */
    private void installAPK() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        // The FileProvider authority is the package name plus .fileprovider. getUriForFile throws
        // if no provider with that authority is declared or if filePath lies outside the paths it
        // exposes.
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplication().getPackageName() + ".fileprovider", new File(filePath));
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

    /**
     * Handles the download-complete broadcast registered in initView, turning the finished
     * download's id into a file path and the next install step.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onReceive(Context context, Intent intent) {
            PrintLogUtil.log("<<Download>>onReceive. intent:{}", intent != null ? intent.toUri(0) : null);
            if (intent!= null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // -1 is the fallback when the broadcast carries no id.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                String mimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                if (TextUtils.isEmpty(mimeType)) {
                    mimeType = "*/*";
                }
                Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                // installAPK installs the file of this download.
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                // filePath is replaced only when the query finds a row; the local URI column is
                // reduced to a plain file path for installAPK.
                if (cursor.moveToFirst()) {
                    filePath = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                }
                cursor.close();
                // canRequestPackageInstalls 需要 API 26
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    if (!mActivity.getPackageManager().canRequestPackageInstalls()) {
                        startInstallPermissionSettingActivity();
                    } else {
                        installAPK();
                    }
                }else{
                    Intent handlerIntent = new Intent(Intent.ACTION_VIEW);
                    handlerIntent.setDataAndType(uri, mimeType);
                    context.startActivity(handlerIntent);
                }
            }
        }
    }

    public class WebViewController extends WebViewClient {

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL is left to the WebView's default handling.
            if (url == null) {
                return false;
            }
            PrintLogUtil.log("<<webView>>shouldOverrideUrlLoading url:" + url);
            try {
                // URLs with other schemes go to whatever app handles them. If starting it throws,
                // the URL is still reported as handled so the WebView does not try to load it.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(viewIntent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
            // Web URLs are loaded in this same WebView rather than opening a browser.
            webView.loadUrl(url);
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            PrintLogUtil.log("<<webView>>onPageStarted url:" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            PrintLogUtil.log("<<webView>>onPageFinished url:" + url);
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered only in initView, so the null check covers a page that never
        // loaded. The WebView is then stopped, its cache and history cleared, and finally
        // destroyed.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
    }

    /**
     * 启动安装未知应用权限设置界面
     */
    private void startInstallPermissionSettingActivity() {
        // The package: Uri opens the setting for this app directly, and the request code is the
        // one onActivityResult below listens for.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        mActivity.startActivityForResult(intent, Constant.INTENT_OPEN_INSTALL_permission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // installAPK runs on return from that screen whatever resultCode says, using the filePath
        // the receiver stored.
        if (requestCode == Constant.INTENT_OPEN_INSTALL_permission) {
            installAPK();
        }
    }
}
