/*
 * Sets up the app process once, at startup. attachBaseContext enables multidex, then onCreate
 * stores a static instance and initialises the audio SDK, the analytics, ad and recommendation
 * SDKs, the screen size, and a display config fetched from the server and cached. The audio setup
 * configures the request client and a download manager, which is then handed to the player. The
 * notification buttons are set up only in the separate player process. getPackageInfo gives static
 * access to the app's package data.
 */
package cn.weltera.base;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.ADMobGenSdkConfig;
import cn.weltera.cache.CacheShowData;
import cn.weltera.cache.CacheTimerCloseData;
import cn.weltera.http.HttpBo;
import cn.weltera.http.MyResultCallBack;
import cn.weltera.receiver.MyPlayerReceiver;
import cn.weltera.utils.ScreenUtils;

import com.android.baseLib.BaseApplication;
import com.android.baseLib.http.Result;
import com.pelrorex.paradigmsdk.ParadigmAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

/**
 * @Describe 全局上下文管理
 */
public class MyApplication extends BaseApplication {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;
    /**
     * Ad platform names passed to the ad SDK config in initADMobileData.
     */
    private static final String[] PLATFORMS = new String[]{
            "AdMob",
            "gdt",
            "toutiao",
            "baidu",
            "inmobi",
            "mobvsita",
    };

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Runs before onCreate and any SDK setup, so classes in secondary dex files are loadable from
     * the start.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so anything they start can already reach getInstance.
        instance = this;

        //XMLY数据
        initXMLYData();

        //初始化Paradigm
        init4paradigm();
        //初始化友盟
        initUMData();
        //初始化 Admob
        initADMobileData();
        //初始化配置数据
        initConfigData();
    }

    /**
     * 初始化paradigm数据
     */
    private void init4paradigm() {
        ParadigmAPI.getInstance(this, "YOUR_PARADIGM_APP_ID");
    }

    /**
     * 初始化友盟数据
     */
    private void initUMData() {
        UMConfigure.init(this, 1, "YOUR_UMENG_KEY");

        // Pages are collected automatically rather than reported by hand.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * 初始化 Admob
     */
    private void initADMobileData() {
        // Debug is off and only the platforms in PLATFORMS are enabled; the screen size is read
        // afterwards and kept by ScreenUtils.
        ADMobGenSDK.instance().initSdk(getApplicationContext(), new ADMobGenSdkConfig.Builder()
                .appId("YOUR_ADMOBGEN_APP_ID")
                .debug(false).platforms(PLATFORMS).build());

        //获取屏幕宽度和高度
        ScreenUtils.getScreenSize(this);
    }


    /**
     * 初始化XMLY数据
     */
    private void initXMLYData() {
        // The request client is set up in every process of the app; only the notification block
        // below is limited to the process whose name contains ":player".
        CommonRequest.getInstanse().init(this, "YOUR_XMLY_APP_SECRET");

        String processAppName = BaseUtil.getCurProcessName(this);
        // 以下代码只在独立的player进程中执行
        if (processAppName.contains(":player")) {
            // 设置通知栏按钮的pendingIntent
            XmNotificationCreater mInstance = XmNotificationCreater.getInstanse(this);
            //不支持上下曲
            mInstance.setNextPendingIntent(null);
            // The close and start/pause broadcasts set next both use request code 0 but carry
            // different actions, so the system keeps them as two separate PendingIntents, both
            // aimed at MyPlayerReceiver.
            mInstance.setPrePendingIntent(null);

            //关闭按钮的回调
            mInstance.setClosePendingIntent(PendingIntent.getBroadcast(this, 0, new Intent("com.app.test.android.Action_Close").setClass(this, MyPlayerReceiver.class), 0));
            //开始暂停按键的回调
            mInstance.setStartOrPausePendingIntent(PendingIntent.getBroadcast(this, 0, new Intent("com.app.test.android.Action_PAUSE_START").setClass(this, MyPlayerReceiver.class), 0));
        }


        // Built in every process. Long.MAX_VALUE as the space limit sets no practical cap.
        // Timeouts are 15000 ms and the queue runs last-in-first-out. Files are saved under the
        // app's external "mp3" directory, and the manager is then handed to the player so it can
        // use downloaded audio.
        XmDownloadManager.Builder(this)
                //最大下载线程数
                .maxDownloadThread(3)
                //SDk 能够被允许使用的最大空间，单位是 byte 字节
                .maxSpaceSize(Long.MAX_VALUE)
                //设置网络连接超时时间
                .connectionTimeOut(15000)
                //设置网络流的超时时间
                .readTimeOut(15000)
                //设置缓存队列策略，false为后进先出
                .fifo(false)
                //设置下载失败后重试次数
                .maxRetryCount(3)
                //设置下载回调进度条时间间隔
                .progressCallBackMaxTimeSpan(1000)
                //设置下载中和下载完成音频的保存路径
                .savePath(getExternalFilesDir("mp3").getAbsolutePath())
                .create();

        // 获取播放器的管理类
        XmPlayerManager playerManager = XmPlayerManager.getInstance(this);
        // 设置播放器的下载功能
        playerManager.setCommonBusinessHandle(XmDownloadManager.getInstance());
    }


    /**
     * 初始化默认配置数据
     */
    private void initConfigData() {
        //获取显示配置数据后直接存储
        HttpBo.DIYShowData(new MyResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                // The request is asynchronous and the cache is written only on success, so a
                // failure keeps whatever config was stored before. The timer index is reset to 0
                // at once on every launch, whatever the request returns.
                if (result.isSuccess()) {
                    //存储默认的显示配置数据
                    CacheShowData.saveShowDataConfig( result.getData() );
                }
            }
        });
        //默认关闭定时类型
        CacheTimerCloseData.saveTimeIndex(0);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Returns null on any exception, so callers must check the result before reading version
     * fields.
     */
    public static PackageInfo getPackageInfo(){
        try {
            PackageManager packageManager = getContext().getPackageManager();
            return packageManager.getPackageInfo(getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
