/*
 * Base screen for the app's activities. In onCreate it styles the status bar and registers one
 * listener on the shared audio player, and in onDestroy it removes that listener; onResume and
 * onPause report to the analytics agent. A subclass that calls showCircleBtnView hands over a
 * round cover image and a round progress view. From then on the listener keeps them in step with
 * playback: the cover spins while sound plays and rests upright otherwise, and the ring follows
 * the play position. Tapping the cover opens a detail screen chosen from the cached type of the
 * last thing played.
 */
package cn.weltera.base;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import cn.weltera.R;
import cn.weltera.activitys.playdetails.AlbumPlayDetailActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.view.CircleImageView;
import cn.weltera.view.SimpleRoundProgress;

import com.android.baseLib.BaseFragmentActivity;
import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.util.PrintLogUtil;
import com.android.baseLib.util.PrintToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础Activity，提供通用的方法
 */
public class MyActivity extends BaseFragmentActivity {

    /**
     * Created in showCircleBtnView and null until then, which is why onDestroy checks it; it turns
     * the cover through 0 to 359 degrees every 10000 ms and repeats forever.
     */
    public ObjectAnimator rotation;

    /**
     * Both views stay null until showCircleBtnView runs, so screens that never show the widget
     * ignore player events.
     */
    private CircleImageView playerImg;
    private SimpleRoundProgress mSimpleRoundProgress;
    /**
     * Shared player instance set in onCreate; showCircleBtnView reads isPlaying from it, so it
     * must be called after onCreate.
     */
    public XmPlayerManager xmPlayerManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ImmersionBar setup applies only on API 23 and lower, while the light-mode call below
        // runs on every version.
        if(android.os.Build.VERSION.SDK_INT<=23) {
            ImmersionBar.with(mActivity)
                    .statusBarDarkFont(true,0.2f)//状态栏字体设为深色，不支持时加上透明度
                    .transparentNavigationBar()
                    .transparentBar()
                    .navigationBarAlpha(1f)
                    .init();  //所有子类都将继承这些相同的属性
        }
        StatusBarUtil.setLightMode(mActivity);

        // Each live MyActivity registers its own listener, so every open screen with the widget
        // reacts to the same player events.
        xmPlayerManager = XmPlayerManager.getInstance(this);
        xmPlayerManager.addPlayerStatusListener(mXmPlayerStatusListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * 状态栏沉浸
     */
    public void insetStatusBar() {
        Window window = getWindow();
        // On KitKat the status bar is made translucent. On Lollipop and later that flag is cleared
        // again and replaced by full-screen layout flags with transparent bar colors, so content
        // draws behind both bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 显示 圆形 播放控件
     */
    protected void showCircleBtnView(final CircleImageView playerImg, SimpleRoundProgress mSimpleRoundProgress) {
        this.playerImg = playerImg;
        this.mSimpleRoundProgress = mSimpleRoundProgress;

        // The end value is 359 rather than 360 because 360 is the same angle as 0, so the wrap
        // back to 0 would show the same frame twice.
        rotation = ObjectAnimator.ofFloat(this.playerImg, "rotation", 0, 359);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());//不停顿
        rotation.setDuration(10000);
        // The cover spins at once only if sound is already playing; otherwise a later player event
        // starts it through showCircleBtnPlay.
        if (xmPlayerManager.isPlaying() && this.playerImg != null) {
            rotation.start();
        }

        this.playerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPlayDetailActivity();
                MobclickAgent.onEvent(mActivity, "android_bottom_playerbtn_click");
            }
        });
    }

    /**
     * Most playback and buffering events go to showCircleBtnPlay, which asks the player for its
     * current state rather than relying on which event fired. onSoundPrepared and onSoundSwitch
     * only log, and onPlayProgress drives the ring.
     */
    private IXmPlayerStatusListener mXmPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            showCircleBtnPlay();
            PrintLogUtil.log("<<IXmPlayerStatusListener>>onPlayStart");
        }

        @Override
        public void onPlayPause() {
            showCircleBtnPlay();
            PrintLogUtil.log("<<IXmPlayerStatusListener>>onPlayPause");
        }

        @Override
        public void onPlayStop() {
            showCircleBtnPlay();
            PrintLogUtil.log("<<IXmPlayerStatusListener>>onPlayStop");
        }

        @Override
        public void onSoundPlayComplete() {
            showCircleBtnPlay();
            PrintLogUtil.log("<<IXmPlayerStatusListener>>onSoundPlayComplete");
        }

        @Override
        public void onSoundPrepared() {
            PrintLogUtil.log("<<IXmPlayerStatusListener>>onSoundPrepared");
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            PrintLogUtil.log("<<IXmPlayerStatusListener>>onSoundSwitch");
        }

        @Override
        public void onBufferingStart() {
            showCircleBtnPlay();
            PrintLogUtil.log("<<IXmPlayerStatusListener>>onBufferingStart");
        }

        @Override
        public void onBufferingStop() {
            showCircleBtnPlay();
            PrintLogUtil.log("<<IXmPlayerStatusListener>>onBufferingStop");
        }

        @Override
        public void onBufferProgress(int i) {
            showCircleBtnPlay();
            PrintLogUtil.log("<<IXmPlayerStatusListener>>onBufferProgress");
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            if (mSimpleRoundProgress != null) {
                // The max is reset only when it differs from the player's duration, so a new
                // sound's length takes effect on its first progress tick. The position is then set
                // from currPos.
                if (mSimpleRoundProgress.getMax() != xmPlayerManager.getDuration())
                    mSimpleRoundProgress.setMax(xmPlayerManager.getDuration());
                mSimpleRoundProgress.setProgress(currPos);
            }
        }

        @Override
        public boolean onError(XmPlayerException e) {
            PrintLogUtil.log("<<IXmPlayerStatusListener>>onError");
            return false;
        }
    };


    /**
     * 显示播放按钮
     */
    private void showCircleBtnPlay() {
        // A non-null playerImg means showCircleBtnView has run, so rotation is also set in both
        // branches below.
        if (playerImg != null) {
            PrintLogUtil.log("<<IXmPlayerStatusListener>>playing:" + xmPlayerManager.isPlaying());
            if (xmPlayerManager.isPlaying()) {
                try {
                    // An index of -1 means there is no current track, so the cover and spin are
                    // left unchanged. Any exception from the track lookup is caught below so that
                    // a player event cannot crash the screen.
                    int index = xmPlayerManager.getCurrentIndex();
                    if (index != -1) {
                        Track track = xmPlayerManager.getCommonTrackList().getTracks().get(index);
                        BaseBitmap.displayLoad(mActivity, playerImg, track.getCoverUrlLarge(), R.mipmap.ic_default_player);
                        // Started only when still, so a repeated event does not turn the disc
                        // back to 0.
                        if (!rotation.isStarted()) {
                            rotation.start();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Starting the animator sets the image to its start value of 0 degrees, and the
                // second cancel stops it there, so a paused or stopped disc comes to rest upright.
                rotation.cancel();
                rotation.start();
                rotation.cancel();
            }
        }
    }

    /**
     * 进入播放详情页
     */
    private void gotoPlayDetailActivity() {
        // RADIO opens the radio screen with the cached id. ALBUM needs a full Track, so the id is
        // sent as "ids" in a batch request and the first track returned is used. Any other value
        // shows a no-history toast.
        String lastPlayType = CachePreviousPlayData.getPlayerType();
        if (lastPlayType.equals("RADIO")) {
            String id = CachePreviousPlayData.getLastPlayId();
            Intent intent = new Intent(mActivity, RadioPlayDetailActivity.class);
            intent.putExtra("intent_type", "radio");
            intent.putExtra("intent_id", id);

            mActivity.startActivity(intent);
        } else if (lastPlayType.equals("ALBUM") ) {
            String id = CachePreviousPlayData.getLastPlayId();
            Map<String, String> params = new HashMap<>();
            params.put("ids", id);
            CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
                @Override
                public void onSuccess(@Nullable BatchTrackList batchTrackList) {
                    // An empty track list opens nothing and shows no message.
                    if (batchTrackList.getTracks().size() > 0) {
                        Track info = batchTrackList.getTracks().get(0);

                        Intent intent = new Intent(mActivity, AlbumPlayDetailActivity.class);
                        intent.putExtra("intent_type", "album");
                        intent.putExtra("intent_track", info);
                        intent.putExtra("intent_sort", "asc");

                        mActivity.startActivity(intent);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    PrintToastUtil.showToast("播放详情获取失败");
                }
            });
        } else {
            PrintToastUtil.showToast("暂无播放记录");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Brings the cover image and spin in line with the player when the activity comes back
        // into view.
        showCircleBtnPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is an inner object holding this activity, so it must be removed here or the
        // shared player would keep calling into a destroyed screen.
        xmPlayerManager.removePlayerStatusListener(mXmPlayerStatusListener);

        if (rotation != null) {
            rotation.cancel();
        }
    }
}
