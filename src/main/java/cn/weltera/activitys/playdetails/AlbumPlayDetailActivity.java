/*
 * Shows the play detail page for one album track. It reads a Track from the launching Intent,
 * saves it as the last played track, loads the surrounding track list through CommonRequest,
 * passes that list to xmPlayerManager and builds a carousel of cover cards. Player status
 * callbacks keep selected, the carousel, the title, the collect icon and the seek bar matched to
 * whatever track the player switches to, while MyHandler ticks once a second to refresh the
 * elapsed time and, in one timer mode, the time left. Related albums come either from
 * Http4ParadigmBo or from getRelativeAlbums, chosen by a flag from HttpBo, and at most three are
 * shown. Sleep timer changes arrive as AlbumClockEvent over EventBus, and onDestroy undoes the
 * registrations made in onCreate and initView.
 */
package cn.weltera.activitys.playdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;
import cn.weltera.R;
import cn.weltera.activitys.find.AlbumListActivity;
import cn.weltera.activitys.playdetails.viewpagerSupport.CardPagerAdapter;
import cn.weltera.activitys.playdetails.viewpagerSupport.ShadowTransformer;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CacheCollectData;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.cache.CacheTimerCloseData;
import cn.weltera.dialog.AlbumProgramListDialog;
import cn.weltera.dialog.TimerCloseDiaolg;
import cn.weltera.entitiy._4paradigmBean.getFindGuessLikeData;
import cn.weltera.event.AlbumClockEvent;
import cn.weltera.http.Http4ParadigmBo;
import cn.weltera.http.HttpBo;
import cn.weltera.http.MyResultCallBack;
import cn.weltera.utils.ArrayUtil;
import cn.weltera.utils.GetDeviceId;
import cn.weltera.utils.TimeUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.http.Result;
import com.android.baseLib.manager.MyActivityManager;
import com.android.baseLib.util.JSONUtil;
import com.android.baseLib.util.PrintLogUtil;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Album播放详情页
 */

public class AlbumPlayDetailActivity extends MyActivity {
    @FindViewId(id = R.id.img_last_voice)
    private ImageView lastVoiceImg;
    @FindViewId(id = R.id.img_next_voice)
    private ImageView nextVoiceImg;
    @FindViewId(id = R.id.img_download)
    private ImageView downloadImg;
    @FindViewId(id = R.id.img_collect)
    private ImageView collectImg;
    @FindViewId(id = R.id.ll_recommend)
    private View llRecommendView;
    @FindViewId(id = R.id.img_album_list)
    private ImageView albumListImg;
    @FindViewId(id = R.id.img_timer)
    private ImageView timerImg;
    @FindViewId(id = R.id.tv_clock_time)
    private TextView clockTimeTv;
    @FindViewId(id = R.id.ll_radio_list)
    private LinearLayout radioListView;
    @FindViewId(id = R.id.seekbar)
    private SeekBar mSeekBar;
    @FindViewId(id = R.id.tv_start_time)
    private TextView startTimeTv;
    @FindViewId(id = R.id.tv_end_time)
    private TextView endTimeTv;
    @FindViewId(id = R.id.img_player)
    private ImageView playerImg;
    @FindViewId(id = R.id.tv_program_name)
    private TextView programNameTv;
    @FindViewId(id = R.id.img_bg)
    private ImageView imgBg;
    @FindViewId(id = R.id.progress_bar)
    private ProgressBar mProgressBar;
    @FindViewId(id = R.id.viewPager)
    private ViewPager mViewPager;
    /**
     * Holds the banner ad; the whole container is hidden when the banner is closed.
     */
    @FindViewId(id = R.id.flContainer)
    private FrameLayout flContainer;
    /**
     * Holds the information-flow ad view; it is emptied before a different ad view is added and
     * hidden when that ad is closed.
     */
    @FindViewId(id = R.id.fl_ad_bottom)
    private FrameLayout adBottomView;

    /**
     * The track shown in the header, replaced on each showTopView call; collect, download and the
     * CLOCKTIME countdown all read its album id, data id or duration.
     */
    private Track myTrack;
    private MyHandler mHandler;
    private TimeUtils mTimeUtils;
    /**
     * The intended play state that picks the play button icon. It starts true if the player is
     * already playing, showTopView forces it to true, and the play button toggles it.
     */
    private boolean isPlay = false;//播放状态
    /**
     * The list returned by getLastPlayTracks; selected indexes into it for the previous and next
     * buttons and for changePlayTrack, and on the first load imgUrlList is filled from it in the
     * same order.
     */
    private List<Track> myPlayTrackList = new ArrayList<>();
    private List<String> imgUrlList = new ArrayList<>();
    private XmDownloadManager xmDownloadManager;
    /**
     * The index of the playing track in myPlayTrackList; the previous and next buttons,
     * changePlayTrack and onSoundSwitch (from the player's current index) keep it up to date.
     */
    private int selected = 0;//播放的title条目
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private String albumId;//专辑id
    private String trackId;//播放的条目id
    private boolean isCollected = false;//是否收藏
    /**
     * Overwritten in onCreate by the intent_sort extra, which may be absent; showTopView puts
     * "asc" back when the value is empty before initXmlyData sends it as the sort parameter.
     */
    private String sortType = "asc";//顺序
    private ADMobGenBannerView adMobGenBannerView;
    private ADMobGenInformation adMobGenInforView;
    /**
     * Ids joined by ArrayUtil.listToString on the Http4ParadigmBo path, emptied when falling back
     * to getXmlyRecommendData, and forwarded to AlbumListActivity as intent_id_4para.
     */
    private String albumIdsBy4para = "";//第四范式获取的专辑列表id
    private AlbumProgramListDialog albumProgramListDialog;//弹窗
    private TimerCloseDiaolg timerCloseDiaolg;//定时关闭弹窗
    /**
     * onSoundSwitch only updates the views while this is true; onDestroy clears it.
     */
    private boolean isLive = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below matters: initView builds albumProgramListDialog and mHandler, which the
        // callbacks of initXmlyData and getAlbumClockEvent use, and showTopView runs before
        // initXmlyData so an empty sortType is already replaced by "asc" when the request is
        // built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_play_detail);
        StatusBarUtil.setDarkMode(mActivity);
        // Registers getAlbumClockEvent as a subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        isLive = true;
        // The intent_track extra is required here, because albumId, trackId and the first header
        // content all come from it.
        myTrack = getIntent().getParcelableExtra("intent_track");
        sortType = getIntent().getStringExtra("intent_sort");
        albumId = "" + myTrack.getAlbum().getAlbumId();
        trackId = "" + myTrack.getDataId();
        savePlayTrack(myTrack);
        xmDownloadManager = XmDownloadManager.getInstance();
        initADBannerView();
        initADInforView();
        initView();
        showTopView(myTrack);
        initXmlyData();
    }

    /**
     * 保存播放的对象
     */
    private void savePlayTrack(Track myTrack) {
        // Saves the album id, track id and large cover through CachePreviousPlayData. It runs in
        // onCreate and on every showTopView, so the cached entry follows each track change.
        String coverUrl = myTrack.getCoverUrlLarge();
        //保存最后一首歌
        CachePreviousPlayData.saveTrack("" + myTrack.getAlbum().getAlbumId(), "" + myTrack.getDataId(), coverUrl);
    }

    /**
     * 初始化底部广告
     */
    private void initADBannerView() {
        // Builds the banner, puts it into flContainer and loads it; the callbacks only react to
        // the close event.
        adMobGenBannerView = new ADMobGenBannerView(mActivity, 1);
        adMobGenBannerView.setGdt2(true);
        adMobGenBannerView.setShowClose(true);    //是显示关闭按钮 true 显示 false 不显示
        adMobGenBannerView.setRefreshTime(30);    //设置广告的刷新时间
        adMobGenBannerView.setListener(new ADMobGenBannerAdListener() {
            @Override
            public void onADReceiv() {
                //广告加载完成回调
            }

            @Override
            public void onADExposure() {
                //广告曝光回调
            }

            @Override
            public void onAdClose() {
                // Closing the banner destroys it and collapses its container so it leaves no empty
                // gap.
                if (adMobGenBannerView != null) {
                    adMobGenBannerView.destroy();
                }
                flContainer.setVisibility(View.GONE);
            }

            @Override
            public void onADClick() {
                //广告被点击回调
            }

            @Override
            public void onADFailed(String msg) {
                //广告加载错误回调，msg:错误描述
            }
        });
        // The view is attached before loadAd so the loaded ad already has a place in the layout.
        flContainer.addView(adMobGenBannerView);    //将广告view添加到您想要添加的区域
        adMobGenBannerView.loadAd();    //拉取广告
    }

    /**
     * 初始化底部信息流广告
     */
    private void initADInforView() {
        // Builds the information-flow ad. Each received ad view replaces whatever adBottomView
        // holds and is then rendered.
        adMobGenInforView = new ADMobGenInformation(this, 11, 0);
        adMobGenInforView.setShowClose(true);    //是否显示关闭按钮  true:显示  false: 不显示
        adMobGenInforView.setListener(new SimpleADMobGenInformationAdListener() {
            @Override
            public void onADReceiv(IADMobGenInformation adMobGenInformation) {
                View adView = adMobGenInformation.getInformationAdView();
                // The receive callback can deliver the view that is already shown; returning early
                // avoids detaching it and adding it again.
                if (adBottomView.getChildCount() > 0) {
                    //如果已经有子view，则判断当前要加载的view是否与之前的一样，如果一样的就不用再做移除与赋值
                    if (adBottomView.getChildAt(0) == adView) {
                        return;
                    }
                }
                if (adBottomView.getChildCount() > 0) {
                    adBottomView.removeAllViews();
                }

                // An Android View can have only one parent, and addView throws
                // IllegalStateException otherwise, so the ad view is first detached from any
                // earlier parent.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                //将自定义向上添加进自己定义的父View中
                adBottomView.addView(adView);
                // render runs after the view is attached to adBottomView.
                adMobGenInformation.render();
            }

            @Override
            public void onADClose(IADMobGenInformation iadMobGenInformation) {
                // Closing the ad destroys it and hides the bottom container.
                if (adMobGenInforView != null) {
                    adMobGenInforView.destroy();
                    adBottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onADClick(IADMobGenInformation adMobGenInformation) {
                //广告点击的回调
            }

            @Override
            public void onADFailed(String msg) {
                //广告加载失败的回调
                PrintLogUtil.log("<<ADinfo>>广告加载失败:" + msg);
            }

            @Override
            public void onADExposure(IADMobGenInformation adMobGenInformation) {
                //广告被曝光的回调
            }
        });

        adMobGenInforView.loadAd();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The program list dialog shares this page's player and download managers and receives
        // albumId and sortType as they stand when initView runs.
        albumProgramListDialog = new AlbumProgramListDialog(mActivity, albumId, sortType, xmPlayerManager, xmDownloadManager);
        albumProgramListDialog.setCancelable(false);
        albumProgramListDialog.setOnMyClickItemListener(new AlbumProgramListDialog.OnMyClickItemListener() {
            // Picking a track in the dialog refreshes the header for that track and rebuilds the
            // carousel so the picked index is shown.
            @Override
            public void playTrack(int index, Track mTrack) {
                showTopView(mTrack);
                //添加播放的数据
                initCardView(imgUrlList, index);
            }

            @Override
            public void downloadTrack(int index, Track mTrack) {
            }
        });
        // The sleep timer dialog; a selection in it is expected to arrive back as an
        // AlbumClockEvent handled by getAlbumClockEvent.
        timerCloseDiaolg = new TimerCloseDiaolg(mActivity, xmPlayerManager, false);
        timerCloseDiaolg.setCancelable(true);
        // Both listeners added here are removed in onDestroy.
        xmPlayerManager.addPlayerStatusListener(mXmPlayerStatusListener);
        xmPlayerManager.addAdsStatusListener(mAdsListener);
        if (xmPlayerManager.isPlaying()) {//判读是否正在播放
            isPlay = true;
        }
        mTimeUtils = new TimeUtils();
        // The first PROGRESS message starts a loop in which MyHandler reposts PROGRESS every
        // second until onDestroy removes all messages.
        mHandler = new MyHandler(this);
        mHandler.sendEmptyMessage(PROGRESS);
        // This is only an initial maximum; onPlayProgress sets it again whenever the player's
        // duration differs, for example after a track change.
        mSeekBar.setMax(xmPlayerManager.getDuration());
        //seekbar监听
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the finger is lifted, so dragging does not send a seek for every
            // step; progress uses the same units as getDuration, which sets the maximum.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                xmPlayerManager.seekTo(progress);
            }
        });
        //设置时间
        clockTimeTv.setText("定时");
        //添加监听
        playerImg.setOnClickListener(click);
        downloadImg.setOnClickListener(click);
        lastVoiceImg.setOnClickListener(click);
        nextVoiceImg.setOnClickListener(click);
        collectImg.setOnClickListener(click);
        llRecommendView.setOnClickListener(click);
        albumListImg.setOnClickListener(click);
        timerImg.setOnClickListener(click);
        //监听定时
        if (CacheTimerCloseData.getTimeIndex() > 0) {
            getAlbumClockEvent(new AlbumClockEvent(CacheTimerCloseData.getTimeIndex()));
        }
    }

    /**
     * Restarts the player list at the given index. The views then follow through onSoundSwitch,
     * which reads the index back from the player.
     */
    public void changePlayTrack(int selected) {
        this.selected = selected;
        xmPlayerManager.playList(myPlayTrackList, this.selected);
    }

    /**
     * 设置中间内容
     */
    private void showTopView(Track mTrack) {
        // Saves the track and moves the pager to the current selected value, not to an index
        // looked up from mTrack. It also leaves isPlay true whatever it was, without touching the
        // play button icon.
        savePlayTrack(mTrack);
        mViewPager.setCurrentItem(selected);
        myTrack = mTrack;
        if (!isPlay) {
            isPlay = !isPlay;
        }
        //添加背景图
        BaseBitmap.showBlurTransformation(mActivity, imgBg, this.myTrack.getCoverUrlLarge());
        programNameTv.setText(myTrack.getTrackTitle());
        startTimeTv.setText("00:00");
        // Elapsed time is reset to 00:00 and the end label comes from the track duration;
        // MyHandler later overwrites the start label each second while playing.
        endTimeTv.setText(TimeUtils.int2Str(myTrack.getDuration()));
        //数据
        if (CacheCollectData.isSaveAlbum("" + myTrack.getAlbum().getAlbumId())) {
            isCollected = true;
        } else {
            isCollected = false;
        }
        collectImg.setImageResource(isCollected ? R.mipmap.ic_collected : R.mipmap.ic_collect_white);
        if (TextUtils.isEmpty(sortType)) {
            sortType = "asc";
        }
        // Every new track starts with the default download icon.
        downloadImg.setImageResource(R.mipmap.ic_download_white);
    }

    /**
     * true goes on playing the track at hand from where it is, and false only pauses. Either way
     * the play state and the play button icon are updated first.
     */
    private void showPlayView(boolean isPlay) {
        // Called from the play button, after initXmlyData loads, on the previous and next buttons,
        // and when either sleep timer mode ends.
        this.isPlay = isPlay;
        playerImg.setImageResource(isPlay ? R.mipmap.ic_voice_play_white_big : R.mipmap.ic_voice_stop_white_big);
        if (isPlay) {
            xmPlayerManager.play();
        } else {
            xmPlayerManager.pause();
        }
    }


    /**
     * 获取数据
     */
    private void initXmlyData() {
        // Sends two requests side by side: the track list around trackId in the given sort order,
        // and the flag that decides where the recommendations come from.
        Map<String, String> map = new HashMap<>();
        map.put("album_id", albumId);
        map.put("track_id", trackId);
        map.put("sort", sortType);
        CommonRequest.getLastPlayTracks(map, new IDataCallBack<LastPlayTrackList>() {
            @Override
            public void onSuccess(@Nullable LastPlayTrackList lastPlayTrackList) {
                // Each track's middle cover is appended to imgUrlList, and selected becomes the
                // index whose data id equals trackId; when no id matches, selected keeps its
                // earlier value, 0 on first load.
                myPlayTrackList = lastPlayTrackList.getTracks();
                for (int i = 0; i < myPlayTrackList.size(); i++) {
                    String id = "" + myPlayTrackList.get(i).getDataId();
                    imgUrlList.add(myPlayTrackList.get(i).getCoverUrlMiddle());
                    if (trackId.equals(id)) {
                        selected = i;
                    }
                }
                //加入播放列表
                xmPlayerManager.playList(myPlayTrackList, selected);
                //播放
                albumProgramListDialog.setmTrackList(myPlayTrackList);
                showPlayView(true);
                initCardView(imgUrlList, selected);
            }

            @Override
            public void onError(int i, String s) {
                // On failure only a toast appears; myPlayTrackList stays empty, so the next button
                // always reports that there is no next track.
                PrintToastUtil.showToast("数据获取失败");
            }
        });
        //设置相关专辑
        HttpBo.findGuessLikeDataSource(new MyResultCallBack() {
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()) {
                    if (result.getData().equals("1")) {
                        //第四范式获取数据
                        from4paradigmAPI();
                    } else {
                        //喜马拉雅获取
                        getXmlyRecommendData();
                    }
                } else {
                    //喜马拉雅获取
                    getXmlyRecommendData();
                }
            }
        });
    }

    /**
     * 第四范式获取数据
     */
    private void from4paradigmAPI() {
        // Each call uses a fresh random string and the first 18 characters of the device id, and
        // sends the current album's id and title with page "1" as a JSON string.
        String uuid = GetDeviceId.getRandomString();
        String deviceId = new GetDeviceId().getId().substring(0, 18);
        JSONObject firstJsonParams = new JSONObject();
        firstJsonParams.put("itemID", "" + myTrack.getAlbum().getAlbumId());
        firstJsonParams.put("itemTitle", "" + myTrack.getAlbum().getAlbumTitle());
        firstJsonParams.put("page", "1");
        Http4ParadigmBo._4paradigmGetData("12736", uuid, deviceId, firstJsonParams.toJSONString(), new OnResponseListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response response) {
                PrintLogUtil.log("<<第四范式>>response:" + response.toString());
                // The response body is parsed into a list of getFindGuessLikeData, and only their
                // item ids are kept.
                List<getFindGuessLikeData> findGuessLikeDataList = JSONUtil.getListObj(response.get().toString(), getFindGuessLikeData.class);
                List<String> albumIds = new ArrayList<>();
                for (int x = 0; x < findGuessLikeDataList.size(); x++) {
                    albumIds.add("" + findGuessLikeDataList.get(x).getItem_id());
                }
                // Exactly three ids are required; for example two or four results both switch to
                // getXmlyRecommendData instead.
                if (albumIds.size() != 3) {
                    //如果第四范式获取的数据不是3条，则改为喜马拉雅获取数据
                    getXmlyRecommendData();
                    return;
                }
                // The ids are reversed before joining, so [a, b, c] becomes c, b, a in both the
                // getBatch request and albumIdsBy4para.
                Collections.reverse(albumIds);
                albumIdsBy4para = ArrayUtil.listToString(albumIds);
                Map<String, String> map = new HashMap<>();
                map.put("ids", albumIdsBy4para);
                CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
                    @Override
                    public void onSuccess(@Nullable BatchAlbumList batchAlbumList) {
                        PrintLogUtil.log("<<第四范式>>从第四范式获取数据");
                        //展示推荐信息
                        showRecommendView(batchAlbumList.getAlbums());
                    }

                    @Override
                    public void onError(int i, String s) {
                        // A failed batch request passes null, which makes showRecommendView return
                        // and leave the rows unchanged.
                        showRecommendView(null);
                    }
                });
            }

            @Override
            public void onFailed(int what, Response response) {
                // A failed request also falls back to getXmlyRecommendData.
                getXmlyRecommendData();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 喜马拉雅获取数据
     */
    private void getXmlyRecommendData() {
        // Cleared so the recommend button forwards an empty intent_id_4para instead of ids from an
        // earlier attempt.
        albumIdsBy4para = "";//为空
        Map<String, String> maps = new HashMap<>();
        maps.put("albumId", albumId);
        CommonRequest.getRelativeAlbums(maps, new IDataCallBack<RelativeAlbums>() {
            @Override
            public void onSuccess(@Nullable RelativeAlbums relativeAlbums) {
                List<Album> relativeAlbumList = relativeAlbums.getRelativeAlbumList();
                //展示推荐信息
                showRecommendView(relativeAlbumList);
            }

            // Errors are ignored, so the recommendation rows stay as they were.
            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Only onSoundPrepared, onSoundSwitch and onPlayProgress react; the other callbacks are empty.
     */
    private IXmPlayerStatusListener mXmPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {
            // Once the new sound is prepared and playing, the play button icon is synced with
            // isPlay.
            if (xmPlayerManager.isPlaying()) {
                playerImg.setImageResource(isPlay ? R.mipmap.ic_voice_play_white_big : R.mipmap.ic_voice_stop_white_big);
            }
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // selected is taken from the player, so automatic moves to the next track keep the
            // index in step with myPlayTrackList.
            int index = xmPlayerManager.getCurrentIndex();
            selected = index;
            Track mTrack = xmPlayerManager.getTrack(index);
            if (mTrack != null && isLive) {
                //切歌
                PrintLogUtil.log("<<切歌>>");
                // The carousel is rebuilt only when a cover exists at that index; for example,
                // with 5 covers, index 5 is skipped while the header still updates.
                if (imgUrlList.size() > selected) {
                    initCardView(imgUrlList, selected);
                }
                //显示信息
                showTopView(mTrack);
            }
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
            // The maximum is reset only when it differs from the current duration, which happens
            // after a track change; the progress then takes the position directly.
            if (mSeekBar.getMax() != xmPlayerManager.getDuration()) {
                mSeekBar.setMax(xmPlayerManager.getDuration());
            }
            mSeekBar.setProgress(currPos);
        }

        @Override
        public boolean onError(XmPlayerException e) {
            return false;
        }
    };

    //处理handler消息
    private static class MyHandler extends Handler {
        /**
         * A static handler that holds the activity through a WeakReference, so messages waiting in
         * the queue do not keep the activity strongly reachable.
         */
        WeakReference<AlbumPlayDetailActivity> mWeakReference;
        int clockTimer = 0;

        public MyHandler(AlbumPlayDetailActivity activity) {
            mWeakReference = new WeakReference<AlbumPlayDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Updates the elapsed-time label only while playing, but always reschedules.
                // removeMessages first keeps at most one PROGRESS message pending even if it was
                // sent twice.
                case PROGRESS:
                    AlbumPlayDetailActivity activity = mWeakReference.get();
                    if (activity.xmPlayerManager != null && activity.xmPlayerManager.isPlaying()) {
                        int currPos = activity.xmPlayerManager.getPlayCurrPositon();
                        String time = activity.mTimeUtils.stringForTime(currPos);
                        if (activity.startTimeTv != null) {
                            activity.startTimeTv.setText(time);
                        }
                    }
                    removeMessages(PROGRESS);
                    sendEmptyMessageDelayed(PROGRESS, 1000);
                    break;
                // Counts down to the end of the current track, for timer index 1. The time left is
                // the duration times 1000 minus the millisecond position; for example, a duration
                // of 180 and a position of 179500 leave 500, which is under 1000, so playback
                // stops.
                case CLOCKTIME:
                    clockTimer++;
                    activity = mWeakReference.get();
                    int time = (activity.myTrack.getDuration() * 1000 - activity.xmPlayerManager.getPlayCurrPositon());
                    String showTime = activity.mTimeUtils.stringForTimeLeft(time);
                    if (activity.clockTimeTv != null) {
                        activity.clockTimeTv.setText(showTime);
                    }
                    removeMessages(CLOCKTIME);
                    if (time < 1000) {
                        PrintLogUtil.log("播放结束了");
                        activity.clockTimeTv.setText("定时");
                        // Stops playback, shows the paused icon, stores timer index 0 so the timer
                        // is not restored on the next visit, and resets the dialog's timer list;
                        // no further CLOCKTIME message is posted.
                        activity.xmPlayerManager.pause();//暂停
                        activity.showPlayView(false);
                        //添加缓存
                        CacheTimerCloseData.saveTimeIndex(0);
                        if (activity.timerCloseDiaolg != null) {
                            activity.timerCloseDiaolg.rebackTimerList();
                        }
                    } else {
                        // With more than a second left, the countdown is checked again after 1000
                        // ms.
                        sendEmptyMessageDelayed(CLOCKTIME, 1000);
                    }
                    break;
            }
        }
    }


    //轮播图数据
    private void initCardView(List<String> imgUrlList, int position) {
        // Builds a new adapter on every call instead of updating the old one. setAdapter must come
        // before setCurrentItem because ViewPager limits the current item to the adapter's count.
        mProgressBar.setVisibility(View.GONE);
        mCardAdapter = new CardPagerAdapter(mActivity);
        for (int x = 0; x < imgUrlList.size(); x++) {
            mCardAdapter.addCardItem(imgUrlList.get(x));
        }
        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setCurrentItem(position);
        mCardShadowTransformer = new ShadowTransformer(this, mViewPager, mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // The offscreen limit equals the card count, so every card page is kept alive rather than
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(imgUrlList.size());
        mCardShadowTransformer.enableScaling(true);
    }

    /**
     * 显示推荐信息
     */
    private void showRecommendView(List<Album> mRelativeAlbumList) {
        //获取失败时没有推荐数据
        if (mRelativeAlbumList == null) {
            return;
        }
        //去掉名字为空的专辑
        List<Album> removeList = new ArrayList<>();
        // Albums with an empty title are collected and then removed from the list passed in, which
        // changes the caller's list.
        for (int x = 0; x < mRelativeAlbumList.size(); x++) {
            if (mRelativeAlbumList.get(x).getAlbumTitle().equals("")) {
                removeList.add(mRelativeAlbumList.get(x));
            }
        }
        mRelativeAlbumList.removeAll(removeList);
        //展示
        int size = mRelativeAlbumList.size();
        // At most three rows are shown; for example, 5 albums with one empty title leave 4, and 3
        // of them are shown.
        if (size > 3) {
            size = 3;
        }
        // Old rows are cleared first because this can run again for the same page.
        radioListView.removeAllViews();
        for (int x = 0; x < size; x++) {
            View mView = mInflater.inflate(R.layout.item_info, null);
            View itemRl = mView.findViewById(R.id.item_rl);
            ImageView itemImg = mView.findViewById(R.id.item_img);
            TextView itemTitle = mView.findViewById(R.id.item_title);
            TextView itemIntro = mView.findViewById(R.id.item_intro);
            TextView itemPlayNum = mView.findViewById(R.id.item_play_num);
            ImageView player = mView.findViewById(R.id.player);
            // The per-row play icon of the shared item layout is hidden in these rows.
            player.setVisibility(View.GONE);
            BaseBitmap.displayLoadRound(mActivity, itemImg, mRelativeAlbumList.get(x).getCoverUrlLarge(), R.mipmap.ic_bg_gray_loadfail, 4);
            itemTitle.setText(mRelativeAlbumList.get(x).getAlbumTitle());
            itemIntro.setText(mRelativeAlbumList.get(x).getAlbumIntro());
            itemPlayNum.setText(mRelativeAlbumList.get(x).getIncludeTrackCount() + "集");
            //第四范式上报
            Http4ParadigmBo.uploadActionShowData("" + mRelativeAlbumList.get(x).getId(), System.currentTimeMillis());
            radioListView.addView(mView);
            // The loop index is copied to a final variable so the click listener can use it.
            final int finalI = x;
            itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //结束上个页面
                    AlbumDetailActivity mAlbumDetailActivity = (AlbumDetailActivity) MyActivityManager.getInstance().get(AlbumDetailActivity.class);
                    if (mAlbumDetailActivity != null) {
                        mAlbumDetailActivity.finish();
                    }
                    //第四范式上报数据
                    Http4ParadigmBo.uploadActionClickData("" + mRelativeAlbumList.get(finalI).getId(), System.currentTimeMillis());
                    Intent toAlbumIntent = new Intent(mActivity, AlbumDetailActivity.class);
                    toAlbumIntent.putExtra("intent_id", "" + mRelativeAlbumList.get(finalI).getId());
                    mActivity.startActivity(toAlbumIntent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so a late onSoundSwitch no longer touches the views.
        isLive = false;
        if (mHandler != null) {
            // Passing null removes every pending PROGRESS and CLOCKTIME message, which ends both
            // handler loops.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (adMobGenBannerView != null) {
            adMobGenBannerView.destroy();
        }
        if (adMobGenInforView != null) {
            adMobGenInforView.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Removes the listeners added in initView so the player stops calling into this page.
        xmPlayerManager.removePlayerStatusListener(mXmPlayerStatusListener);
        xmPlayerManager.removeAdsStatusListener(mAdsListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Message codes shared by MyHandler, initView and getAlbumClockEvent.
     */
    private static final int PROGRESS = 1;
    private static final int CLOCKTIME = 2;

    /**
     * One listener for all buttons; it picks the action by comparing the clicked view with each
     * field.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == playerImg) {
                MobclickAgent.onEvent(mActivity, "android_click_album_palybtn");
                // Flips the state, then showPlayView applies it to the icon and the player.
                isPlay = !isPlay;
                showPlayView(isPlay);
            } else if (view == lastVoiceImg) {
                // The previous button works only above index 0 and restarts the player list at the
                // new index; at 0 a toast explains there is no previous track.
                if (selected > 0) {
                    selected--;
                    xmPlayerManager.playList(myPlayTrackList, selected);
                    showPlayView(true);
                } else {
                    PrintToastUtil.showToast("没有上一首了");
                }
            } else if (view == nextVoiceImg) {
                // The bound is the list size minus one; for example, with 10 tracks the next
                // button works from index 0 to 8, and with an empty list the bound is -1 so only
                // the toast appears.
                if (selected < myPlayTrackList.size() - 1) {
                    selected++;
                    xmPlayerManager.playList(myPlayTrackList, selected);
                    showPlayView(true);
                } else {
                    PrintToastUtil.showToast("没有下一首了");
                }
            } else if (view == collectImg) {
                MobclickAgent.onEvent(mActivity, "android_click_album_collect_btn");
                // Removes the album from, or saves it to, CacheCollectData (a save is also
                // reported), then flips the flag and icon so they match the new cache state.
                if (isCollected) {
                    CacheCollectData.cancelCollecteAlbum("" + myTrack.getAlbum().getAlbumId());
                } else {
                    //第四范式上报数据
                    Http4ParadigmBo.uploadActionCollectData("" + myTrack.getAlbum().getAlbumId(), System.currentTimeMillis());
                    CacheCollectData.saveCollectedAlbum("" + myTrack.getAlbum().getAlbumId());
                }
                isCollected = !isCollected;
                collectImg.setImageResource(isCollected ? R.mipmap.ic_collected : R.mipmap.ic_collect_white);
            } else if (view == llRecommendView) {
                // Any AlbumListActivity that MyActivityManager returns is closed, then a new one
                // opens with this album id and the ids from Http4ParadigmBo, which are empty after
                // the fallback.
                AlbumListActivity mAlbumListActivity = (AlbumListActivity) MyActivityManager.getInstance().get(AlbumListActivity.class);
                if (mAlbumListActivity != null) {
                    mAlbumListActivity.finish();
                }
                MobclickAgent.onEvent(mActivity, "android_click_album_recommend_btn");
                Intent albumListIntent = new Intent(mActivity, AlbumListActivity.class);
                albumListIntent.putExtra("title", "相关推荐");
                albumListIntent.putExtra("intent_id", albumId);
                albumListIntent.putExtra("intent_id_4para", albumIdsBy4para);//获取第四范式话题的id
                mActivity.startActivity(albumListIntent);
            } else if (view == downloadImg) {
                MobclickAgent.onEvent(mActivity, "android_click_albumdownload_btn");
                // A non-null download info is treated as already downloaded; otherwise the track
                // is queued, and the callbacks report start, success or the exception message as
                // toasts.
                if (xmDownloadManager.getDownloadInfo(myTrack.getDataId(), true) != null) {
                    //已下载
                    PrintToastUtil.showToast("已经下载完成");
                } else {
                    xmDownloadManager.downloadSingleTrack(myTrack.getDataId(), true, new IDoSomethingProgress<AddDownloadException>() {
                        @Override
                        public void begin() {
                            PrintToastUtil.showToast("已添加到下载列表");
                        }

                        @Override
                        public void success() {
                            PrintToastUtil.showToast("已经下载完成");
                        }

                        @Override
                        public void fail(AddDownloadException e) {
                            PrintToastUtil.showToast(e.getMessage());
                        }
                    });
                }
            } else if (view == albumListImg) {
                // The dialog data is refreshed before the dialog is shown.
                albumProgramListDialog.onRefreshData();
                albumProgramListDialog.show();
            } else if (view == timerImg) {
                timerCloseDiaolg.show();
            }
        }
    };
    /**
     * At most one countdown runs; each AlbumClockEvent cancels the old one before it may start a
     * new one.
     */
    private CountDownTimer countDownTimer;//定时计时器

    /**
     * 设置定时关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAlbumClockEvent(AlbumClockEvent albumClockEvent) {
        // Mode 0 clears the timer, mode 1 counts down to the end of the current track through
        // CLOCKTIME, and any other index runs a CountDownTimer for
        // CacheTimerCloseData.getCloseTimer() milliseconds with one-second ticks.
        PrintLogUtil.log("<<定时状态:>>" + albumClockEvent.getTimeIndex());
        // Both kinds of countdown are stopped before the new mode is applied, so switching modes
        // never leaves two countdowns running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(CLOCKTIME);
        }
        if (albumClockEvent.getTimeIndex() == 0) {
            clockTimeTv.setText("定时");
        } else if (albumClockEvent.getTimeIndex() == 1) {
            mHandler.sendEmptyMessage(CLOCKTIME);
        } else {
            countDownTimer = new CountDownTimer(CacheTimerCloseData.getCloseTimer(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Updates are skipped while the activity is finishing.
                    if (!mActivity.isFinishing()) {
                        clockTimeTv.setText(mTimeUtils.stringForTimeLeft((int) millisUntilFinished));
                    }
                }

                @Override
                public void onFinish() {
                    // When the timer ends it does the same as the end of a CLOCKTIME countdown: it
                    // resets the label, pauses, stores timer index 0 and resets the dialog's timer
                    // list.
                    clockTimeTv.setText("定时");
                    xmPlayerManager.pause();//暂停
                    playerImg.setImageResource(R.mipmap.ic_voice_stop_white_big);
                    //添加缓存
                    CacheTimerCloseData.saveTimeIndex(0);
                    showPlayView(false);
                    if (timerCloseDiaolg != null) {
                        timerCloseDiaolg.rebackTimerList();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 喜马拉雅广告监听
     */
    private IXmAdsStatusListener mAdsListener = new IXmAdsStatusListener() {
        // The seek bar is disabled from the start of the ad lookup until onCompletePlayAds turns
        // it back on.
        @Override
        public void onStartGetAdsInfo() {
            //开始获取广告时禁止拖动进度
            mSeekBar.setEnabled(false);
        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) {

        }

        @Override
        public void onAdsStartBuffering() {

        }

        @Override
        public void onAdsStopBuffering() {

        }

        @Override
        public void onStartPlayAds(Advertis advertis, int i) {

        }

        @Override
        public void onCompletePlayAds() {
            //广告播放结束
            mSeekBar.setEnabled(true);
        }

        @Override
        public void onError(int i, int i1) {

        }
    };

}
