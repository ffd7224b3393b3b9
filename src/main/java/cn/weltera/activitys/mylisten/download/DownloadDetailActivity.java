/*
 * Shows the downloaded tracks of one album and starts playback from a tapped track. onCreate reads
 * the album bean from the Intent, sets the title, builds the list and fills it from
 * XmDownloadManager for that album's id, and a pull to refresh reads it again. A tap closes any
 * open AlbumPlayDetailActivity, opens a new one for the tapped track, and hands the whole list
 * with the tapped position to the shared player.
 */
package cn.weltera.activitys.mylisten.download;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.playdetails.AlbumPlayDetailActivity;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.entitiy.xmlybean.DownloadAlubmBean;
import cn.weltera.utils.TimeUtils;
import cn.weltera.view.CircleImageView;
import cn.weltera.view.MySmartRefreshLayout;
import cn.weltera.view.SimpleRoundProgress;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.manager.MyActivityManager;
import com.android.baseLib.view.FindViewId;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded tracks of one album. The album comes as the Gson JSON of a DownloadAlubmBean in the
 * "intent_img" extra; a tap plays the downloaded list from that track.
 */
public class DownloadDetailActivity extends MyActivity implements OnRefreshLoadMoreListener {

    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;
    @FindViewId(id = R.id.title)
    private TextView titleTv;
    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;
    @FindViewId(id = R.id.player)
    private CircleImageView playerImg;
    @FindViewId(id = R.id.srp_stroke_inner)
    private SimpleRoundProgress mSimpleRoundProgress;

    /**
     * The bean is parsed from the Intent JSON, and only its album's id and title are used.
     */
    private DownloadAlubmBean mAlbumBean;
    /**
     * The list is filled in place so the adapter keeps the same list. Its order is the
     * downloader's order, and that is also the order the tracks play in.
     */
    private List<Track> mTrackList = new ArrayList<>();
    private BaseQuickAdapter<Track, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The track list screen's layout: title, list and the round player button.
        setContentView(R.layout.activity_radiolist);
        showCircleBtnView(playerImg, mSimpleRoundProgress);

        // The extra must hold the JSON of a DownloadAlubmBean that has its album set, as
        // CompleteFragment writes it.
        mAlbumBean = new Gson().fromJson(getIntent().getStringExtra("intent_img"), DownloadAlubmBean.class);
        titleTv.setText(mAlbumBean.getXmDownloadAlbum().getAlbumTitle() + "");
        initView();
        initData();
    }

    private void initView() {
        String playerImage = CachePreviousPlayData.getPlayerImage();
        // The button starts with the cached cover of the last play, and no cover of the current
        // track is looked up here.
        BaseBitmap.displayLoad(mActivity, playerImg, playerImage, R.mipmap.ic_default_player);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new BaseQuickAdapter<Track, BaseViewHolder>(R.layout.item_album_program, mTrackList) {
            @Override
            protected void convert(BaseViewHolder helper, Track item) {
                // Numbering starts at 1, so the row at adapter position 0 shows 1.
                helper.setText(R.id.tv_item_number, helper.getAdapterPosition() + 1 + "");
                helper.setText(R.id.tv_title, item.getTrackTitle() + "");
                helper.setText(R.id.tv_time, TimeUtils.int2Str(item.getDuration()) + "");
                // Every row here is downloaded: only the finished mark shows.
                helper.getView(R.id.tv_download).setVisibility(View.GONE);
                helper.getView(R.id.progress_bar).setVisibility(View.GONE);
                helper.getView(R.id.img_download_success).setVisibility(View.VISIBLE);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //关闭上一个播放页面
                AlbumPlayDetailActivity albumPlayDetailActivity = (AlbumPlayDetailActivity)
                        MyActivityManager.getInstance().get(AlbumPlayDetailActivity.class);
                // Only one play page is kept: the old one is finished before the new one opens.
                if (null != albumPlayDetailActivity) {
                    albumPlayDetailActivity.finish();
                }
                Intent intent = new Intent(mActivity, AlbumPlayDetailActivity.class);
                intent.putExtra("intent_type", "album");
                // The extras give the play page the tapped Track, with type "album" and sort
                // "asc".
                intent.putExtra("intent_track", mTrackList.get(position));
                intent.putExtra("intent_sort", "asc");
                mActivity.startActivity(intent);
                // Playback starts at the tapped index of the same list the rows show. For example,
                // tapping the row numbered 3 plays mTrackList from index 2.
                xmPlayerManager.playList(mTrackList, position);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        mTrackList.clear();
        // The list is rebuilt each time from the downloader, using the bean's album id.
        mTrackList.addAll(XmDownloadManager.getInstance().getDownloadTrackInAlbum(mAlbumBean.getXmDownloadAlbum().getAlbumId(), true));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData();
        mRefreshLayout.finish(0, true, true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // All downloaded tracks of the album are listed at once.
        mRefreshLayout.finish(1, true, true);
    }
}
