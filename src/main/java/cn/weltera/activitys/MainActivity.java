/*
 * Hosts the four bottom tabs and the round player button. onCreate builds the four fragments once,
 * shows the station fragment, and checks the first radio button before the checked-change listener
 * is set, so that first check switches nothing. Later checks, whether from a tap or from
 * onNewIntent, go through the listener, which records currentTab and switches the fragment. A
 * player status listener keeps the station fragment's rows in step with play, pause and stop, and
 * currentTab decides which install-permission results reach MineFragment.
 */
package cn.weltera.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import cn.weltera.R;
import cn.weltera.activitys.broadcast.BroadCastFragment;
import cn.weltera.activitys.find.FindFragment;
import cn.weltera.activitys.mine.MineFragment;
import cn.weltera.activitys.mylisten.MyListenFragment;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.cache.Constant;
import cn.weltera.view.CircleImageView;
import cn.weltera.view.SimpleRoundProgress;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.view.FindViewId;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * 主页：底部四个标签 (0 电台, 1 发现, 2 我听, 3 我的)，Fragment 以 show/hide 切换
 */
public class MainActivity extends MyActivity {

    /**
     * Tab index carried by the Intent of gobackMainActivity.
     */
    private static final String INTENT_TAB = "intent_tab";

    @FindViewId(id = R.id.main_tab_group)
    private RadioGroup radioGroup;
    @FindViewId(id = R.id.player)
    private CircleImageView playerImg;
    @FindViewId(id = R.id.srp_stroke_inner)
    private SimpleRoundProgress mSimpleRoundProgress;

    /**
     * Index i here matches fragments[i] and the tab index in the Intent, so both arrays must keep
     * the same order.
     */
    private static final int[] TAB_IDS = new int[]{
            R.id.main_tab_broadcast,
            R.id.main_tab_find,
            R.id.main_tab_mylisten,
            R.id.main_tab_mine,
    };
    private Fragment[] fragments;
    private BroadCastFragment broadCastFragment;
    private MineFragment mineFragment;
    /**
     * Index into TAB_IDS. The value 3 is the 我的 tab, which onActivityResult checks.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        showCircleBtnView(playerImg, mSimpleRoundProgress);
        initBtnView();

        broadCastFragment = new BroadCastFragment();
        // The station fragment gets this activity and the player manager inherited from MyActivity
        // before it is shown.
        broadCastFragment.setMainActivity(this, xmPlayerManager);
        xmPlayerManager.addPlayerStatusListener(mXmPlayerStatusListener);
        mineFragment = new MineFragment();
        // mineFragment is also kept in its own field so that onActivityResult can reach it.
        fragments = new Fragment[]{broadCastFragment, new FindFragment(), new MyListenFragment(), mineFragment};

        setDefaultFragment(broadCastFragment, R.id.main_content);
        // This runs before the listener is set, so it does not call switchFragment.
        radioGroup.check(TAB_IDS[0]);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that is not in TAB_IDS leaves currentTab and the shown fragment as they
                // are.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        currentTab = i;
                        switchFragment(fragments[i], R.id.main_content);
                    }
                }
            }
        });
    }

    /**
     * The station tab's rows follow the player wherever it was started, paused or stopped; the
     * radio's name is the title of the track the player has at hand.
     */
    private IXmPlayerStatusListener mXmPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            refreshBroadCastRows();
        }

        @Override
        public void onPlayPause() {
            refreshBroadCastRows();
        }

        @Override
        public void onPlayStop() {
            refreshBroadCastRows();
        }

        @Override
        public void onSoundPlayComplete() {
        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferProgress(int i) {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }

        @Override
        public boolean onError(XmPlayerException e) {
            return false;
        }
    };

    private void refreshBroadCastRows() {
        // The track is looked up at the player's current index. A null track gives the fragment an
        // empty name.
        Track track = xmPlayerManager.getTrack(xmPlayerManager.getCurrentIndex());
        broadCastFragment.refreshViewState(xmPlayerManager.isPlaying(), track == null ? "" : track.getTrackTitle());
    }

    /**
     * 播放按钮的图片：上次播放的封面，正在播放时为当前声音的封面
     */
    private void initBtnView() {
        BaseBitmap.displayLoad(mActivity, playerImg, CachePreviousPlayData.getPlayerImage(), R.mipmap.ic_default_player);
        // Only while playing does the current track's large cover replace the cached cover of the
        // last play.
        if (xmPlayerManager.isPlaying()) {
            // The current index picks the track from the player's common track list.
            Track mCurrTrack = xmPlayerManager.getCommonTrackList().getTracks().get(xmPlayerManager.getCurrentIndex());
            BaseBitmap.displayLoad(mActivity, playerImg, mCurrTrack.getCoverUrlLarge(), R.mipmap.ic_default_player);
        }
    }

    /**
     * 回到主页并显示第 index 个标签：CLEAR_TOP 关闭主页之上的页面，SINGLE_TOP 让这个实例在
     * onNewIntent 里收到标签
     */
    public void gobackMainActivity(int index) {
        // For example, gobackMainActivity(1), as the empty download list calls it, brings this
        // activity to the front with the 发现 tab.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_TAB, index);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An Intent without the extra, such as a plain relaunch, keeps the current tab. The index
        // must be 0 to 3, or indexing TAB_IDS throws.
        if (intent.hasExtra(INTENT_TAB)) {
            // Fires the checked-change listener, which switches the fragment.
            radioGroup.check(TAB_IDS[intent.getIntExtra(INTENT_TAB, 0)]);
        }
    }

    /**
     * UpdateDialog asks for the install permission on this activity, so its result comes here and
     * not to MineFragment. It is handed on only while the "我的" tab shows: BroadCastHeadView uses
     * the same request code for its banner downloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When another tab is showing, the result stops here.
        if (requestCode == Constant.INTENT_OPEN_INSTALL_permission && currentTab == 3) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
