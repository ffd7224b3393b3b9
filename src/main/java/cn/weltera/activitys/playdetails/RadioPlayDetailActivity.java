/*
 * Shows the playback screen for one live radio station. It looks up the station whose id arrives
 * in the intent extra "intent_id", starts it on xmPlayerManager, and fills in the cover, blurred
 * background, program name and the current schedule slot's start and end times. A seekbar measures
 * time elapsed in that slot: during live play the player status listener sets it from the wall
 * clock, and after playSchedueData switches to a chosen schedule item, dragging it seeks. Below,
 * three randomly chosen hot stations are listed, and tapping one plays it and rebuilds the screen.
 * A sleep timer, driven by RadioClockEvent and the cached timer settings, pauses playback when it
 * runs out, and banner and feed ads live as long as the activity.
 */
package cn.weltera.activitys.playdetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;
import cn.weltera.R;
import cn.weltera.activitys.broadcast.RadioListActivity;
import cn.weltera.activitys.mine.TerribleActivity;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CacheCollectData;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.cache.CacheTimerCloseData;
import cn.weltera.dialog.ProgramDialogFragment;
import cn.weltera.dialog.TimerCloseDiaolg;
import cn.weltera.event.RadioClockEvent;
import cn.weltera.utils.NumberUtils;
import cn.weltera.utils.TimeUtils;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.manager.MyActivityManager;
import com.android.baseLib.util.PrintLogUtil;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.util.TimeUtil;
import com.android.baseLib.view.FindViewId;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播源播放方式：
 * xmPlayerManager.playActivityRadio(radio);
 */
public class RadioPlayDetailActivity extends MyActivity {
    @FindViewId(id = R.id.img_bg)
    private ImageView imgBg;
    @FindViewId(id = R.id.img_logo)
    private ImageView logoImg;
    @FindViewId(id = R.id.tv_program_name)
    private TextView programNameTv;
    @FindViewId(id = R.id.img_player)
    private ImageView playerImg;
    @FindViewId(id = R.id.img_program)
    private ImageView programImg;
    @FindViewId(id = R.id.img_question)
    private ImageView questionImg;
    @FindViewId(id = R.id.insert_radio_ll)
    private LinearLayout insertRadioView;
    /**
     * One flag per recommended row, read by the row click handler to choose the tapped row's icon;
     * indices line up with hotRadioList.
     */
    private boolean[] itemRadioIsPlay = new boolean[]{false, false, false};
    /**
     * Mirrors the big play button: set true by initPlayView, flipped by each tap on playerImg and
     * cleared when the sleep timer finishes.
     */
    private boolean isPlay = false;
    @FindViewId(id = R.id.progress_bar)
    private ProgressBar mProgressBar;
    /**
     * Holds the three recommended stations; its order matches the order of rows in
     * insertRadioView, which showRecommendRadioState and the play button rely on.
     */
    private List<Radio> hotRadioList = new ArrayList<Radio>();

    @FindViewId(id = R.id.ll_recommend)
    private View recommendView;
    @FindViewId(id = R.id.tv_start_time)
    private TextView startTimeTv;
    @FindViewId(id = R.id.tv_end_time)
    private TextView endTimeTv;
    @FindViewId(id = R.id.seekbar)
    private SeekBar mSeekBar;
    /**
     * "HH:mm" bounds of the current live slot, filled by initSchedulesData; startTime is the base
     * that onPlayProgress subtracts from the clock, so until schedules load, progress counts from
     * midnight.
     */
    private String startTime = "00:00";
    private String endTime = "";
    @FindViewId(id = R.id.img_collect)
    private ImageView collectImg;
    /**
     * Re-read from CacheCollectData for every station shown, and flipped after each collect tap
     * once the cache has been updated.
     */
    private boolean isCollected = false;//是否收藏电台
    @FindViewId(id = R.id.tv_clock_time)
    private TextView clockTimeTv;
    /**
     * At most one countdown runs at a time, because getRadioPlayEvent and onDestroy cancel the old
     * one before anything else happens.
     */
    private CountDownTimer countDownTimer;
    private String radioId;

    @FindViewId(id = R.id.img_timer)
    private ImageView timerImg;
    private Radio mRadio;
    /**
     * False for live play, as reset by initPlayView, and true after playSchedueData; it both
     * enables seeking and stops onPlayProgress from writing wall-clock progress.
     */
    private boolean isListenBack = false;
    private ProgramDialogFragment mProgramDF;//节目单
    private TimerCloseDiaolg timerCloseDiaolg;//定时关闭弹框

    private TimeUtils mTimeUtils;

    @FindViewId(id = R.id.scroll_view)
    private ScrollView scrollView;

    //自定义广告信息流
    private ADMobGenInformation adMobGenInforView;
    //自定义横幅广告
    private ADMobGenBannerView adMobGenBannerView;
    //信息流广告
    @FindViewId(id = R.id.fl_ad_bottom)
    private FrameLayout adBottomView;
    //横幅广告
    @FindViewId(id = R.id.flContainer)
    private FrameLayout flContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_play_detail);
        StatusBarUtil.setDarkMode(mActivity);//字体暗色模式
        //注册eventbus
        EventBus.getDefault().register(this);

        // Registered here and removed in onDestroy; without the removal the player would keep
        // calling back into a closed screen.
        xmPlayerManager.addPlayerStatusListener(mXmPlayerStatusListener);
        // getStringExtra returns null when the extra is absent, and the null is passed on as the
        // lookup id.
        radioId = getIntent().getStringExtra("intent_id");
        // Created once and reused on every timerImg tap; the countdown's onFinish resets its list
        // through rebackTimerList.
        timerCloseDiaolg = new TimerCloseDiaolg(mActivity, xmPlayerManager, true);
        timerCloseDiaolg.setCancelable(true);
        mTimeUtils = new TimeUtils();
        initADBannerView();//初始化横幅广告
        initADInforView();//初始化自定义信息流
        //初始化信息
        initData(radioId);

        getXmlyRadioRankData();//播放过程中推荐直播列表

        MobclickAgent.onEvent(mActivity, "android_radioView_open");//电台播放界面显示统计
    }

    /**
     * 初始化横幅广告
     */
    private void initADBannerView() {
        adMobGenBannerView = new ADMobGenBannerView(mActivity, 1);
        adMobGenBannerView.setGdt2(true);//广点通2.0
        adMobGenBannerView.setShowClose(true);
        adMobGenBannerView.setRefreshTime(30);//广告刷新时间设置
        // Only onAdClose acts: it destroys the banner and hides its container, and onDestroy later
        // calls destroy on the same object again.
        adMobGenBannerView.setListener(new ADMobGenBannerAdListener() {
            @Override
            public void onADReceiv() {
            }

            @Override
            public void onADFailed(String s) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onAdClose() {
                if (null != adMobGenBannerView) {
                    adMobGenBannerView.destroy();
                }
                flContainer.setVisibility(View.GONE);
            }
        });
        adMobGenBannerView.loadAd();
        // The banner view is placed in flContainer right after loadAd, so it shows whatever the
        // SDK renders into it.
        flContainer.addView(adMobGenBannerView);
    }

    /**
     * 初始化自定义信息流
     */
    private void initADInforView() {
        //信息流广告
        adMobGenInforView = new ADMobGenInformation(this, 11, 0);
        adMobGenInforView.setShowClose(true);

        adMobGenInforView.setListener(new SimpleADMobGenInformationAdListener() {
            @Override
            public void onADReceiv(IADMobGenInformation ad) {
                // The feed ad can be delivered more than once, so each delivery replaces the
                // container's content with the new view.
                View view = ad.getInformationAdView();
                // When this very view is already the first child, nothing is re-added or
                // re-rendered.
                if (adBottomView.getChildCount() > 0 && adBottomView.getChildAt(0) == view) {
                    return;
                }
                if (adBottomView.getChildCount() > 0) {
                    adBottomView.removeAllViews();
                }
                // A View can have only one parent, and addView throws IllegalStateException if the
                // view is still attached elsewhere, so it is detached first.
                if (null != view.getParent()) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                adBottomView.addView(view);
                // Rendered only after it is attached to adBottomView.
                ad.render();
            }

            @Override
            public void onADFailed(String error) {
                PrintLogUtil.log("<<ADinfo>>广告加载失败:" + error);
            }

            @Override
            public void onADExposure(IADMobGenInformation ad) {
            }

            @Override
            public void onADClick(IADMobGenInformation ad) {
            }

            @Override
            public void onADClose(IADMobGenInformation ad) {
                // Closing the feed ad destroys it and hides its container for the rest of this
                // screen's life.
                if (null != adMobGenInforView) {
                    adMobGenInforView.destroy();
                    adBottomView.setVisibility(View.GONE);
                }
            }
        });
        adMobGenInforView.loadAd();
    }

    /**
     * 初始化默认直播数据
     */
    private void initData(String id) {
        // The station is looked up by id under the "ids" key, and only the first returned radio is
        // used; an empty result leaves the screen as it is, with the loading bar still showing.
        Map<String, String> map = new HashMap<>();
        map.put("ids", id);
        CommonRequest.getRadiosByIds(map, new IDataCallBack<RadioListById>() {
            @Override
            public void onSuccess(@Nullable RadioListById radioList) {
                if (radioList.getRadios().size() > 0) {
                    mRadio = radioList.getRadios().get(0);//电台信息
                    xmPlayerManager.playActivityRadio(mRadio);//播放电台
                    initPlayView(mRadio);//初始化电台界面数据
                }
            }

            @Override
            public void onError(int i, String s) {
                PrintToastUtil.showToast("数据获取失败");
            }
        });

        // This first maximum comes from the player's current duration, before the lookup returns;
        // initSchedulesData or playSchedueData later replace it with a slot length.
        mSeekBar.setMax(xmPlayerManager.getDuration());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // In live mode dragging does nothing here, and onStopTrackingTouch then skips the
                // seek.
                if (!isListenBack) {
                    //直播没法快进
                    return;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isListenBack) {
                    // The thumb position becomes a fraction of the bar, e.g. progress 900 of max
                    // 3600 gives 0.25, which the player applies to the current schedule item.
                    float percent = (float) seekBar.getProgress() / seekBar.getMax();
                    xmPlayerManager.seekToByPercent(percent);
                }
            }
        });
        // Restores a countdown from the cached timer index by calling the event handler directly
        // rather than posting through EventBus; a cached index of 0 or 1 starts nothing here.
        if (CacheTimerCloseData.getTimeIndex() > 1) {//恢复定时关闭倒计时
            getRadioPlayEvent(new RadioClockEvent(CacheTimerCloseData.getTimeIndex()));
        }
    }

    /**
     * 初始化电台界面数据
     */
    private void initPlayView(Radio mRadio) {
        // Used both for the first station and for a tapped recommendation; clearing isListenBack
        // puts the seekbar back into live mode.
        this.mRadio = mRadio;
        isListenBack = false;
        // The schedule request is asynchronous, so the slot times and seekbar maximum appear only
        // after it answers.
        initSchedulesData(mRadio.getDataId() + "");//获取正在直播的电台节目信息
        mProgressBar.setVisibility(View.GONE);

        //记录上次播放的电台
        CachePreviousPlayData.saveRadio(mRadio.getDataId() + "", mRadio.getCoverUrlLarge());
        // The collect icon and isCollected are reset from the cache for each station, so switching
        // stations never carries over the previous star.
        if (CacheCollectData.isSaveRadio(mRadio.getDataId() + "")) {
            isCollected = true;
            collectImg.setImageResource(R.mipmap.ic_collected);
        } else {
            isCollected = false;
            collectImg.setImageResource(R.mipmap.ic_collect_white);
        }
        programNameTv.setText(mRadio.getProgramName());

        BaseBitmap.displayLoadRound(mActivity, logoImg, mRadio.getCoverUrlLarge(), R.mipmap.ic_bg_gray_loadfail, 4);
        playerImg.setImageResource(R.mipmap.ic_voice_play_white_big);
        isPlay = true;
        // The same click listener is attached again on every call, which simply replaces the one
        // already set.
        playerImg.setOnClickListener(click);
        programImg.setOnClickListener(click);
        collectImg.setOnClickListener(click);
        recommendView.setOnClickListener(click);
        questionImg.setOnClickListener(click);
        timerImg.setOnClickListener(click);
        BaseBitmap.showBlurTransformation(mActivity, imgBg, mRadio.getCoverUrlLarge());//图片高斯模糊
    }

    /**
     * Starts listen-back of one schedule item. mProgramDF is dismissed here, so it must already
     * have been created by a tap on programImg, and position must be a valid index into schedules.
     */
    public void playSchedueData(List<Schedule> schedules, int position) {
        isListenBack = true;
        xmPlayerManager.playSchedule(schedules, position);
        mProgramDF.dismiss();
        programNameTv.setText(schedules.get(position).getRelatedProgram().getProgramName());
        startTimeTv.setText(schedules.get(position).getStartTime());
        endTimeTv.setText(schedules.get(position).getEndTime());
        // The length is the span of the chosen schedule item, whose times are shown above. As in
        // initSchedulesData, a last item that ends at "00:00" is taken to end at 23:59.
        String end = schedules.get(position).getEndTime();
        if (position == schedules.size() - 1 && end.equals("00:00")) {
            end = "23:59";
        }
        mSeekBar.setMax(TimeUtil.timeToSecond(end) - TimeUtil.timeToSecond(schedules.get(position).getStartTime()));
        mSeekBar.setProgress(0);
    }

    /**
     * 获取直播节目单数据
     */
    private void initSchedulesData(String id) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the 0 to 6
        // weekday the request expects, with Sunday as 0.
        Calendar c = Calendar.getInstance();
        int weekOfDays = c.get(Calendar.DAY_OF_WEEK) - 1;
        Map<String, String> map = new HashMap<>();
        map.put("radio_id", id);
        map.put("weekday", "" + weekOfDays);

        /**
         * listener : 数据回掉Listener
         * radioId :查询电台id
         * weekday :星期day 0~6
         */
        CommonRequest.getSchedules(map, new IDataCallBack<ScheduleList>() {
            @Override
            public void onSuccess(@Nullable ScheduleList scheduleList) {
                // Scans the day's schedule for items whose program name equals the station's
                // current program name; since a name can recur during the day, the time check
                // below picks the occurrence that covers now, and break keeps the first such one.
                for (int i = 0; i < scheduleList.getmScheduleList().size(); i++) {
                    if (scheduleList.getmScheduleList().get(i).getRelatedProgram().getProgramName().
                            equals(mRadio.getProgramName())) {
                        String currentTime = TimeUtil.getDateToString(System.currentTimeMillis(), TimeUtil.HOUR);
                        // These fields are overwritten for every name match, so if no match covers
                        // the current time they keep the last match's times, and onPlayProgress
                        // uses that start.
                        startTime = scheduleList.getmScheduleList().get(i).getStartTime();
                        endTime = scheduleList.getmScheduleList().get(i).getEndTime();
                        // A last item ending at "00:00" is treated as ending at 23:59 so its end
                        // comes after its start in the comparisons, e.g. 22:00 to 00:00 becomes
                        // 22:00 to 23:59.
                        if(i==scheduleList.getmScheduleList().size()-1&&endTime.equals("00:00")) {
                            endTime="23:59";
                        }

                        boolean isBefore = TimeUtil.compareHourTime(currentTime, startTime);//当前时间在开始时间之后
                        boolean isAfter = TimeUtil.compareHourTime(endTime, currentTime);//当前时间在结束之前

                        // Only a slot containing the current time sets the seekbar length and the
                        // labels; otherwise both keep their earlier values.
                        if (isBefore && isAfter) {
                            mSeekBar.setMax(TimeUtil.timeToSecond(endTime) - TimeUtil.timeToSecond(startTime));//设置最大时间
                            startTimeTv.setText(startTime);
                            endTimeTv.setText(endTime);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * 获取热门直播
     */
    private void getXmlyRadioRankData() {
        // Clears the old picks and rows before the request, so each refresh after a tap replaces
        // the three rows instead of adding more.
        hotRadioList.clear();
        insertRadioView.removeAllViews();//移除所有child
        Map<String, String> map = new HashMap<String, String>();
        //电台个数
        map.put("radio_count", 30 + "");
        CommonRequest.getRankRadios(map, new IDataCallBack<RadioList>() {
            @Override
            public void onSuccess(@Nullable RadioList radioList) {
                Random random = new Random();
                // Draws three distinct indices in 0 to 29, drawing pick2 and pick3 again until
                // they differ from the earlier picks, e.g. 4, 4, 17 becomes 4, then a new pick2
                // such as 9, then 17.
                int pick1 = random.nextInt(30);

                int pick2 = random.nextInt(30);
                int pick3 = random.nextInt(30);
                while (pick1 == pick2) {
                    pick2 = random.nextInt(30);
                }

                while (pick3 == pick2 || pick3 == pick1) {
                    pick3 = random.nextInt(30);
                }

                hotRadioList.add(radioList.getRadios().get(pick1));
                hotRadioList.add(radioList.getRadios().get(pick2));
                hotRadioList.add(radioList.getRadios().get(pick3));

                showRecommendRadioView(hotRadioList);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * 推荐电台
     */
    private void showRecommendRadioView(final List<Radio> hotRadioList) {
        //电台列表
        for (int i = 0; i < hotRadioList.size(); i++) {
            // Each row is inflated without a parent and added to insertRadioView at the end of the
            // loop body, so the rows keep hotRadioList's order.
            View view = mInflater.inflate(R.layout.item_info, null);
            View rl = view.findViewById(R.id.item_rl);
            ImageView img = view.findViewById(R.id.item_img);
            TextView title = view.findViewById(R.id.item_title);
            TextView intro = view.findViewById(R.id.item_intro);
            TextView playNum = view.findViewById(R.id.item_play_num);
            final ImageView player = view.findViewById(R.id.player);

            BaseBitmap.displayLoadRound(mActivity, img, hotRadioList.get(i).getCoverUrlLarge(), R.mipmap.ic_bg_gray_loadfail, 4);
            title.setText(hotRadioList.get(i).getRadioName());
            intro.setText(hotRadioList.get(i).getProgramName());
            playNum.setText(NumberUtils.numberCount(hotRadioList.get(i).getRadioPlayCount()) + "");

            // The loop index is copied into a final local so the click handler can use it later.
            final int finalI = i;

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hotRadioList.size() > finalI) {
                        xmPlayerManager.playActivityRadio(hotRadioList.get(finalI));//播放直播源

                        // Every row's icon is first reset to the stop state before the tapped
                        // row's icon is set.
                        showRecommendRadioState(-1);

                        player.setImageResource(itemRadioIsPlay[finalI] ? R.mipmap.ic_voice_play : R.mipmap.ic_voice_stop);
                        // Rebuilds the screen for the tapped station, scrolls to the top and then
                        // fetches a fresh set of three recommendations.
                        initPlayView(hotRadioList.get(finalI));

                        scrollView.fullScroll(ScrollView.FOCUS_UP);//页面置顶
                        getXmlyRadioRankData();
                    }
                }
            });
            insertRadioView.addView(view);
        }
    }

    /**
     * 推荐电台播放状态设置
     */
    public void showRecommendRadioState(int index) {
        // Sets every row to the stop icon and only row index to the play icon; passing -1 or any
        // index with no row clears all of them.
        for (int i = 0; i < insertRadioView.getChildCount(); i++) {
            View view = insertRadioView.getChildAt(i);
            ImageView player = view.findViewById(R.id.player);

            player.setImageResource(R.mipmap.ic_voice_stop);

            if (index == i) {
                player.setImageResource(R.mipmap.ic_voice_play);
            }
        }
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Works out which control was tapped by comparing view identity against the injected
            // views.
            if (view == playerImg) {
                //播放
                isPlay = !isPlay;
                playerImg.setImageResource(isPlay ? R.mipmap.ic_voice_play_white_big : R.mipmap.ic_voice_stop_white_big);
                if (isPlay) {
                    xmPlayerManager.playActivityRadio(mRadio);//播放电台
                    // Matches the current station to recommended rows by radio name, so a
                    // recommended row showing the same station also shows the play icon.
                    for (int i = 0; i < hotRadioList.size(); i++) {
                        if (mRadio.getRadioName().equals(hotRadioList.get(i).getRadioName())) {
                            showRecommendRadioState(i);
                        }
                    }
                } else {
                    xmPlayerManager.pause();//播放暂停
                    showRecommendRadioState(-1);
                }
            } else if (view == recommendView) {
                //跳转电台页面（推荐列表）
                RadioListActivity radioListActivity = (RadioListActivity) MyActivityManager.getInstance().get(RadioListActivity.class);
                if (null != radioListActivity) {
                    radioListActivity.finish();//结束热门推荐界面
                }
                //电台播放界面进入"热门推荐"界面统计
                MobclickAgent.onEvent(mActivity, "android_click_radio_recommend_btn");
                Intent intent = new Intent(mActivity, RadioListActivity.class);
                intent.putExtra("title", "热门推荐");
                mActivity.startActivity(intent);
            } else if (view == programImg) {
                //节目单
                mProgramDF = new ProgramDialogFragment();
                mProgramDF.setRadio(mRadio);
                mProgramDF.show(getSupportFragmentManager(), "");
                //电台播放界面节目单入口统计
                MobclickAgent.onEvent(mActivity, "android_click_program_btn");
            } else if (view == collectImg) {
                //直播收藏
                //电台播放界面收藏统计
                MobclickAgent.onEvent(mActivity, "android_click_radio_collect_btn");

                // The cache is updated first and the icon swapped, then the flag flips, so
                // isCollected always matches the icon.
                if (isCollected) {
                    //取消收藏
                    CacheCollectData.cancelCollecteRadio(mRadio.getDataId() + "");
                    collectImg.setImageResource(R.mipmap.ic_collect_white);
                } else {
                    //收藏
                    CacheCollectData.saveCollectedRadio(mRadio.getDataId() + "");
                    collectImg.setImageResource(R.mipmap.ic_collected);
                }
                isCollected = !isCollected;
            } else if (view == questionImg) {
                //意见反馈
                //电台播放界面意见反馈统计
                MobclickAgent.onEvent(mActivity, "android_click_radio_question_btn");
                startActivity(new Intent(mActivity, TerribleActivity.class));
            } else if (view == timerImg) {
                //定时关闭直播
                timerCloseDiaolg.show();
            }
        }
    };

    /**
     * 定时更新播放信息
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
            // Only during live play (not listen-back) while the player is actually playing,
            // progress is the current clock time minus the slot start, e.g. with startTime 08:00
            // at 08:15 it is fifteen minutes' worth of timeToSecond units.
            if (xmPlayerManager != null && xmPlayerManager.isPlaying() && !isListenBack) {
                int playSecond = TimeUtil.timeToSecond(TimeUtil.getDateToString(System.currentTimeMillis(), TimeUtil.HOUR)) - TimeUtil.timeToSecond(startTime);
                mSeekBar.setProgress(playSecond);
            }
        }

        @Override
        public boolean onError(XmPlayerException e) {
            return false;
        }
    };


    /**
     * Runs on the main thread both for EventBus posts and for the direct call from initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRadioPlayEvent(RadioClockEvent radioClockEvent) {
        // Any running countdown is cancelled first, so a new choice replaces the old one rather
        // than running alongside it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Index 0 only resets the label and leaves no timer running.
        if (radioClockEvent.getTimeIndex() == 0) {
            clockTimeTv.setText("定时");
        } else {
            // The countdown length comes from the cached close time and ticks once a second, each
            // tick writing the remaining time to clockTimeTv.
            countDownTimer = new CountDownTimer(CacheTimerCloseData.getRaidoCloseTimer(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks arriving while the activity is finishing leave the label alone.
                    if (!mActivity.isFinishing()) {
                        clockTimeTv.setText(mTimeUtils.stringForTimeLeft((int) millisUntilFinished));
                    }
                }

                @Override
                public void onFinish() {
                    // When time runs out, playback pauses, the button and isPlay go to the stopped
                    // state, and the cached index drops to 0, so a later initData will not restore
                    // the timer.
                    clockTimeTv.setText("定时");
                    xmPlayerManager.pause();//播放暂停
                    playerImg.setImageResource(R.mipmap.ic_voice_stop_white_big);
                    isPlay = false;
                    CacheTimerCloseData.saveTimeIndex(0);
                    if (null != timerCloseDiaolg) {
                        timerCloseDiaolg.rebackTimerList();
                    }
                }
            };
            countDownTimer.start();
        }
    }


    @Override
    protected void onDestroy() {
        // The ads are destroyed, the countdown is cancelled so it cannot pause playback or touch
        // views after closing, and the player listener and EventBus registration are removed,
        // undoing what onCreate set up.
        super.onDestroy();
        if (null != adMobGenBannerView) {
            adMobGenBannerView.destroy();
        }
        if (null != adMobGenInforView) {
            adMobGenInforView.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        xmPlayerManager.removePlayerStatusListener(mXmPlayerStatusListener);
        //销毁eventbus
        EventBus.getDefault().unregister(this);
    }
}
