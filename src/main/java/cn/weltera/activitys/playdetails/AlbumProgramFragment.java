/*
 * Shows one album's tracks as a paged list, with a banner ad row, per-track download controls, a
 * play-all/pause toggle and an ascending/descending sort toggle. onCreateView reads the album id
 * and track count from the arguments, builds the views and adapter in initView, requests the first
 * page through loadData and creates the banner. Each page's callback appends raw Track objects to
 * mTrackList, which feeds the player, and wraps them as DownloadTrack rows in mTrackDownList,
 * which feeds the adapter. On the first page it also inserts the banner at row 5. The state shared
 * by the listeners and callbacks is pageNum, rankType, isNoMoreData and those two lists.
 */
package cn.weltera.activitys.playdetails;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.weltera.R;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.entitiy.xmlybean.DownloadTrack;
import cn.weltera.utils.TimeUtils;
import cn.weltera.view.MySmartRefreshLayout;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.manager.MyActivityManager;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumProgramFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Singleton taken in initView; showItemView asks it for each row's download state and starts
     * single-track downloads through it.
     */
    private XmDownloadManager xmDownloadManager;
    private String albumId;
    /**
     * Total track count of the album, used only to number rows in descending order; it is 0 when
     * the argument is missing or is not a number.
     */
    private int albumTrackCount;
    /**
     * 开关切换
     */
    private boolean isPlayState;
    /**
     * 播放全部
     */
    @FindViewId(id = R.id.ll_play_all)
    private View playAllView;
    @FindViewId(id = R.id.img_play_type)
    private ImageView playTypeImg;
    @FindViewId(id = R.id.tv_play_all)
    private TextView playAllTv;
    /**
     * 倒序 正序
     */
    @FindViewId(id = R.id.ll_rank)
    private View rankLl;
    @FindViewId(id = R.id.rank_img)
    private ImageView rankImg;
    @FindViewId(id = R.id.rank_type)
    private TextView rankTv;
    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;
    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;
    /**
     * Adapter over mTrackDownList; a row's type picks its layout, 0 for a track row and 1 for the
     * ad row.
     */
    private BaseQuickAdapter<DownloadTrack, BaseViewHolder> mAdapter;
    /**
     * 广告
     */
    private ADMobGenBannerView adMobGenBannerView;
    private String TAG = "AlbumProgramFragment_BANNERAD";
    // 当前页
    private int pageNum = 0;
    // 每页条数
    private final int pageSize = 20;
    /**
     * True once a page returns fewer than pageSize tracks; handed to the refresh layout when it
     * finishes.
     */
    private boolean isNoMoreData = false;
    /**
     * 数据
     */
    private List<DownloadTrack> mTrackDownList = new ArrayList<>();
    /**
     * Holds only real tracks, in the same order as the track rows but without the ad row, so after
     * row 5 its indexes are one lower than adapter positions.
     */
    private List<Track> mTrackList = new ArrayList<>();
    /**
     * 是否是正序
     */
    private boolean rankType = true;
    /**
     * Set through the setter or, if still null when initView runs, taken from the host
     * AlbumDetailActivity.
     */
    private XmPlayerManager xmPlayerManager;

    /**
     * Must be called before onCreateView to take effect; otherwise initView casts the host
     * activity to AlbumDetailActivity to get the manager.
     */
    public void setXmPlayerManager(XmPlayerManager xmPlayerManager) {
        this.xmPlayerManager = xmPlayerManager;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_album_program, container, false);
        // Arguments are read without a null check, so the fragment must be created with a Bundle
        // holding these keys.
        albumId = getArguments().getString("intent_id");
        try {
            // "120" gives 120; null or "abc" throws, is caught and leaves 0, which switches
            // showItemView back to ascending-style numbers.
            albumTrackCount = Integer.parseInt(getArguments().getString("intent_track_count"));
        } catch (Exception e) {
            albumTrackCount = 0;
            e.printStackTrace();
        }
        // initView must run before loadData, because the page callback writes into mAdapter; the
        // banner is created afterwards, and the first page's callback finds it only if the
        // response arrives after initADBannerView has run.
        initView();
        loadData();
        initADBannerView();
        return view;
    }

    private void initADBannerView() {
        adMobGenBannerView = new ADMobGenBannerView(mActivity);
        adMobGenBannerView.setShowClose(true);
        adMobGenBannerView.setRefreshTime(30);
        adMobGenBannerView.setListener(new ADMobGenBannerAdListener() {
            @Override
            public void onADExposure() {
                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 ::::: ");
            }

            @Override
            public void onADFailed(String msg) {
                Log.e(TAG, "广告获取失败了 ::::: " + msg);

            }

            @Override
            public void onADReceiv() {
                Log.e(TAG, "广告获取成功了 ::::: ");
            }

            @Override
            public void onADClick() {
                Log.e(TAG, "广告被点击了 ::::: ");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "广告被关闭了 ::::: ");
                // The check keeps a second close callback from touching a banner that was already
                // destroyed and cleared.
                if (adMobGenBannerView != null) {
                    //销毁广告组件
                    adMobGenBannerView.destroy();
                    // So a later first page does not put the destroyed banner back.
                    adMobGenBannerView = null;
                    // Row 5 is where loadData puts the ad; the size guard avoids an index error
                    // when the list holds five rows or fewer.
                    if (mTrackDownList.size() > 5) {
                        mTrackDownList.remove(5);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-to-refresh only ends the refresh indicator; no data is reloaded.
        mRefreshLayout.finish(0, true, isNoMoreData);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The load-more indicator is ended at once and the next page is requested; loadData
        // advances pageNum itself.
        mRefreshLayout.finish(1, true, isNoMoreData);
        loadData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        xmDownloadManager = XmDownloadManager.getInstance();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // BaseMultiItemQuickAdapter chooses a layout from each item's type, as registered by
        // addItemType in the initializer block below.
        mAdapter = new BaseMultiItemQuickAdapter<DownloadTrack, BaseViewHolder>(mTrackDownList) {
            {
                addItemType(0, R.layout.item_album_program);
                addItemType(1, R.layout.view_admob_banner);
            }

            @Override
            protected void convert(BaseViewHolder helper, DownloadTrack item) {
                // The adapter position goes to showItemView with the row.
                final int position = helper.getAdapterPosition();
                switch (helper.getItemViewType()) {
                    case 0:
                        showItemView(helper, item, position);
                        break;
                    case 1:
                        showItemViewAd(helper, item.getAdMobGenBannerView());
                        break;
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 广告条目不响应点击
                if (mTrackDownList.get(position).getType() != 1) {
                    //关闭上一个页面
                    AlbumPlayDetailActivity albumPlayDetailActivity = (AlbumPlayDetailActivity)
                            MyActivityManager.getInstance().get(AlbumPlayDetailActivity.class);
                    if (null != albumPlayDetailActivity) {
                        albumPlayDetailActivity.finish();
                    }
                    // Guard checked after the old detail activity is closed, so a stale position
                    // stops before the list is read.
                    if (mTrackDownList.size() <= position) {
                        return;
                    }
                    Intent intent = new Intent(mActivity, AlbumPlayDetailActivity.class);
                    intent.putExtra("intent_type", "album");
                    intent.putExtra("intent_track", mTrackDownList.get(position).getTrack());
                    // The detail screen gets the same sort order the list was loaded with.
                    intent.putExtra("intent_sort", rankType ? "asc" : "desc");
                    mActivity.startActivity(intent);
                    // The index comes from mTrackList rather than the adapter position because of
                    // the ad row: with the ad at row 5, tapping row 7 plays mTrackList index 6.
                    xmPlayerManager.playList(mTrackList, mTrackList.indexOf(mTrackDownList.get(position).getTrack()));
                    // The button is switched to its pause state at once, without asking the
                    // player.
                    initPlayBtn(true);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        rankLl.setOnClickListener(click);
        playAllView.setOnClickListener(click);

        // The host activity is cast only when no manager was injected, so it must then be an
        // AlbumDetailActivity.
        if (xmPlayerManager == null) {
            xmPlayerManager = ((AlbumDetailActivity) getActivity()).xmPlayerManager;
        }
        // Button and sort views start in step with the player state and the current rankType.
        initPlayBtn(xmPlayerManager.isPlaying());
        initRankllView();
    }

    /**
     * 显示itemView视图
     */
    private void showItemView(BaseViewHolder helper, final DownloadTrack itemTrack, final int position) {
        if (null != itemTrack) {
            // Descending numbers count down from the album total, for example total 120 and item
            // position 0 shows "120"; ascending shows the position plus one, so position 0 shows
            // "1".
            if (!rankType && albumTrackCount > 0) {
                helper.setText(R.id.tv_item_number, albumTrackCount - itemTrack.getItemPosition() + "");//专辑集数
            } else {

                helper.setText(R.id.tv_item_number, itemTrack.getItemPosition() + 1 + "");//专辑集数
            }
            TextView titleTv = helper.getView(R.id.tv_title);
            titleTv.setText(itemTrack.getTrack().getTrackTitle() + "");//专辑标题
            helper.setText(R.id.tv_time, TimeUtils.int2Str(itemTrack.getTrack().getDuration()) + "");//专辑时长
            titleTv.setTextColor(Color.parseColor("#333333"));

            // The playing row is found by comparing titles with the player's current track, so any
            // row with the same title is highlighted too.
            if (xmPlayerManager.isPlaying()) {
                //当前播放的是否为此项
                int currentPosition = xmPlayerManager.getCurrentIndex();
                Track playTrack = xmPlayerManager.getTrack(currentPosition);
                if (playTrack != null && playTrack.getTrackTitle().equals(itemTrack.getTrack().getTrackTitle())) {
                    //改变此项的颜色
                    titleTv.setTextColor(Color.parseColor("#FA4B48"));
                }
            }

            TextView downloadTv = helper.getView(R.id.tv_download);
            ProgressBar progressBar = helper.getView(R.id.progress_bar);
            ImageView finishImg = helper.getView(R.id.img_download_success);
            // There are three states: a row found by the first lookup shows a progress bar;
            // otherwise a row found by the second lookup shows the finished icon; otherwise the
            // download button is shown.
            Track downloadInfo = xmDownloadManager.getDownloadInfo(itemTrack.getTrack().getDataId(), false);
            progressBar.setVisibility(View.GONE);
            if (null != downloadInfo) {//已添加到下载列表
                downloadTv.setVisibility(View.GONE);
                finishImg.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                Track downloadedTrack = xmDownloadManager.getDownloadInfo(itemTrack.getTrack().getDataId(), true);
                if (null != downloadedTrack) {//如果已经下载完成
                    downloadTv.setVisibility(View.GONE);
                    finishImg.setVisibility(View.VISIBLE);
                } else {
                    downloadTv.setVisibility(View.VISIBLE);
                    finishImg.setVisibility(View.GONE);
                }
            }
            downloadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mActivity, "android_click_albumdownload_btn");
                    // Downloads are keyed by the track's data id; only a failure is reported, as a
                    // toast with the exception message.
                    xmDownloadManager.downloadSingleTrack(itemTrack.getTrack().getDataId(), true, new IDoSomethingProgress<AddDownloadException>() {
                        @Override
                        public void begin() {

                        }

                        @Override
                        public void success() {
                        }

                        @Override
                        public void fail(AddDownloadException e) {
                            PrintToastUtil.showToast(e.getMessage());
                        }

                    });
                    // These callbacks redraw the whole list, so showItemView re-reads the download
                    // state for each row. The one listener is added once and removed in onDestroy.
                    xmDownloadManager.addDownloadStatueListener(downloadListener);
                }
            });
        }
    }

    /**
     * Start, success, cancel and error each redraw the whole list so every row re-reads its state;
     * progress and waiting do nothing, so the bar does not move between those events.
     */
    private IXmDownloadTrackCallBack downloadListener = new IXmDownloadTrackCallBack() {
        @Override
        public void onStarted(Track track) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(Track track, long l, long l1) {

        }

        @Override
        public void onWaiting(Track track) {

        }

        @Override
        public void onSuccess(Track track) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoved() {

        }

        @Override
        public void onCancelled(Track track, Callback.CancelledException e) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Track track, Throwable throwable) {
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 设置广告
     */
    private void showItemViewAd(BaseViewHolder helper, ADMobGenBannerView adMobGenBannerView) {
        // A null banner, once it has been closed and cleared, leaves the ad row empty.
        if (adMobGenBannerView != null) {
            FrameLayout frameLayout = helper.getView(R.id.ad_framelayout);
            // A recycled holder that already shows this banner returns early, so the ad is not
            // reloaded on every redraw.
            if (frameLayout.getChildCount() > 0) {
                if (frameLayout.getChildAt(0) == adMobGenBannerView) {
                    return;
                }
            }
            if (frameLayout.getChildCount() > 0) {
                frameLayout.removeAllViews();
            }
            // Android allows a view only one parent, so the banner is detached from any earlier
            // container before it is added here.
            if (adMobGenBannerView.getParent() != null) {
                ((ViewGroup) adMobGenBannerView.getParent()).removeView(adMobGenBannerView);
            }
            //添加广告到容器中
            frameLayout.addView(adMobGenBannerView);
            //加载广告
            adMobGenBannerView.loadAd();
        }
    }

    /**
     * 开始/暂停播放按钮状态
     */
    private void initPlayBtn(boolean isPlaying) {
        // Keeps isPlayState in step with the icon and label the button shows.
        isPlayState = isPlaying;
        playTypeImg.setImageResource(isPlayState ? R.mipmap.ic_album_stop : R.mipmap.ic_album_play_all);
        playAllTv.setText(isPlayState ? "暂停" : "播放全部");
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // pageNum is advanced before the request; onError steps it back, so a failed page 2 is
        // requested again as page 2 on the next load.
        pageNum++;
        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", albumId);
        map.put("sort", rankType ? "asc" : "desc");
        map.put("page", pageNum + "");
        map.put("count", pageSize + "");
        // The sort order is captured at request time so the callback can tell whether the user
        // toggled the order while the request was in flight.
        final boolean requestRankType = rankType;
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(@Nullable TrackList object) {
                // A page asked for in the order before a sort toggle is dropped; the lists were
                // cleared for the new order.
                if (requestRankType != rankType) {
                    return;
                }
                // A short page, for example 13 of 20 tracks, marks the end of the album; a full
                // page keeps loading enabled.
                if (object.getTracks().size() < pageSize) {
                    isNoMoreData = true;
                } else {
                    isNoMoreData = false;
                }
                mTrackList.addAll(object.getTracks());
                for (int i = 0; i < object.getTracks().size(); i++) {
                    DownloadTrack downloadTrack = new DownloadTrack();
                    downloadTrack.setTrack(object.getTracks().get(i));
                    downloadTrack.setType(0);
                    // The track's order number becomes the row's item position, which showItemView
                    // uses for numbering.
                    downloadTrack.setItemPosition(object.getTracks().get(i).getOrderNum());

                    mTrackDownList.add(downloadTrack);
                }
                // On page 1 the row count equals the tracks just received, because a sort toggle
                // clears both lists and resets pageNum to 0; the ad is therefore placed again
                // after each toggle until it is closed.
                if (mTrackDownList.size() > 5
                        && pageNum == 1 && adMobGenBannerView != null) {
                    DownloadTrack downloadTrack = new DownloadTrack();
                    downloadTrack.setType(1);
                    downloadTrack.setAdMobGenBannerView(adMobGenBannerView);
                    // The banner is inserted only on the first page, and only when more than five
                    // tracks arrived, so index 5 is the single ad slot that onAdClose removes; the
                    // click handler skips it by its type.
                    mTrackDownList.add(5, downloadTrack);
                }

                // A single full redraw covers both the appended rows and the inserted ad row.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                // Stepping back keeps pageNum on the last page that actually loaded.
                pageNum = pageNum - 1;
                PrintToastUtil.showToast("加载失败");
            }
        });
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A toggle flips the order, resets paging and clears both lists, then loadData
            // requests page 1 in the new order; any late response for the old order is dropped in
            // its callback.
            if (v == rankLl) {
                rankType = !rankType;
                pageNum = 0;
                mTrackDownList.clear();
                mTrackList.clear();
                loadData();
                initRankllView();
            } else if (v == playAllView) {
                // While playing this pauses; otherwise it plays the loaded tracks from the first
                // one, after caching that album and track as the last played.
                if (isPlayState) {//暂停播放
                    xmPlayerManager.pause();
                } else {
                    if (mTrackList != null && mTrackList.size() > 0) {
                        //保存本地歌单专辑播放数据
                        String albumIdStr = mTrackList.get(0).getAlbum().getAlbumId() + "";
                        CachePreviousPlayData.saveTrack(albumIdStr, mTrackList.get(0).getDataId() + "", mTrackList.get(0).getCoverUrlLarge());
                        xmPlayerManager.playList(mTrackList, 0);
                    }
                }
                // The state is flipped locally, not read back from the player.
                isPlayState = !isPlayState;
                initPlayBtn(isPlayState);
                //重新刷新
                mAdapter.notifyDataSetChanged();

            }
        }
    };

    /**
     * 切换正序，倒序
     */
    private void initRankllView() {
        // The icon and label show the order a tap will switch to: while ascending they read "倒序",
        // while descending "正序".
        rankImg.setImageResource(rankType ? R.mipmap.ic_rank_dx : R.mipmap.ic_rank_zx);
        String rankText = rankType ? "倒序" : "正序";
        rankTv.setText(rankText);
    }

    @Override
    public void onResume() {
        // On return to this screen the button is resynced with the player, and the list is redrawn
        // so the highlight and download states are current.
        super.onResume();
        //刷新播放图标专辑播放全部
        initPlayBtn(xmPlayerManager.isPlaying());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the shared download listener; its callbacks redraw mAdapter, so leaving it
        // registered would keep reaching this destroyed fragment.
        XmDownloadManager.getInstance().removeDownloadStatueListener(downloadListener);
    }

}
