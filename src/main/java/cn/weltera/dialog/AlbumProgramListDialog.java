/*
 * Shows an album's tracks in a bottom-sheet list where the user can play a track or start its
 * download, and marks each row by its play and download state. Rows are drawn by an adapter over
 * the shared mTrackList, which is filled by setmTrackList or by loadData. Each bind asks the
 * player for the current track and asks the download manager for the track's download record.
 * Tapping a title hands the whole list and the row's position to the player, then closes the
 * dialog. Tapping the download icon queues a single-track download, and downloadListener is
 * registered in show and removed in dismiss.
 */
package cn.weltera.dialog;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.view.MySmartRefreshLayout;

import com.android.baseLib.BaseActivity;
import com.android.baseLib.BaseDialog;
import com.android.baseLib.util.PrintLogUtil;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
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

/**
 * 节目列表
 *
 */
public class AlbumProgramListDialog extends BaseDialog implements OnRefreshLoadMoreListener {
    /**
     * Asked on every bind whether anything is playing and which track is current, and given the
     * whole list when a title is tapped.
     */
    private XmPlayerManager xmPlayerManager;
    /**
     * Queried twice per bind to tell an in-progress download from a finished one, and used to
     * queue single-track downloads.
     */
    private XmDownloadManager xmDownloadManager;
    private BaseQuickAdapter<Track, BaseViewHolder> mAdapter;
    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;
    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;
    @FindViewId(id = R.id.close)
    private TextView closeTv;
    /**
     * loadData increments this before building the request, so the first request asks for page 1.
     */
    private int pageNum = 0;
    private int pageSize = 10;
    /**
     * The adapter is built over this same list instance and playList receives it too, so adding to
     * or clearing it changes both the rows and what the player would get, once
     * notifyDataSetChanged runs.
     */
    private List<Track> mTrackList = new ArrayList<>();
    /**
     * When this is null, tapping a title or a download icon does nothing at all, not even the
     * built-in play or download.
     */
    private OnMyClickItemListener onMyClickItemListener;
    /**
     * Sent by loadData as album_id and sort; both come from the constructor.
     */
    private String albumId;
    private String rankType;
    private boolean isNoMoreData = false;

    /**
     * Stores the album id, sort value and both managers, then lays the dialog out full width at
     * the bottom and wires the list and close button.
     */
    public AlbumProgramListDialog(BaseActivity context, String albumId, String rankType, XmPlayerManager xmPlayerManager, XmDownloadManager xmDownloadManager) {
        super(context);
        this.albumId = albumId;
        this.rankType = rankType;
        this.xmPlayerManager = xmPlayerManager;
        this.xmDownloadManager = xmDownloadManager;
        setContentView(R.layout.dialog_program_album, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        mRefreshLayout.setOnLoadMoreListener(this);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The adapter wraps mTrackList itself, so rows added later through setmTrackList or
        // loadData show up after a redraw.
        mAdapter = new BaseQuickAdapter<Track, BaseViewHolder>(R.layout.item_album_program_list, mTrackList) {
            @Override
            protected void convert(BaseViewHolder helper, Track item) {
                PrintLogUtil.log("<<DATASIZE--->>>" + helper.getAdapterPosition());
                showItemView(helper, item);
            }
        };

        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Appends rather than replaces, so passing the same tracks twice shows every track twice; an
     * empty list only triggers a redraw, and a null list makes ArrayList.addAll throw.
     */
    public void setmTrackList(List<Track> mTrackList) {
        this.mTrackList.addAll(mTrackList);
        PrintLogUtil.log("<<DATASIZE--->>>size" + this.mTrackList.size());
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Redraws every row so the playing highlight and download icons pick up the current player and
     * download state.
     */
    public void onRefreshData() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 显示节目单 view
     *
     * @param helper
     * @param item
     */
    private void showItemView(BaseViewHolder helper, final Track item) {
        // Captured at bind time and used by both click handlers; with no header added it equals
        // the track's index in mTrackList, which playList expects.
        final int position = helper.getAdapterPosition();
        TextView textView = helper.getView(R.id.tv_program_name);
        textView.setText(item.getTrackTitle() + "");
        ImageView img_download = helper.getView(R.id.img_download);
        // Rows are recycled, so every bind resets the icon and the text color before deciding the
        // row's state.
        img_download.setImageResource(R.mipmap.ic_download);
        ProgressBar progres_bar = helper.getView(R.id.progress_bar);
        ImageView img_download_success = helper.getView(R.id.img_download_success);
        textView.setTextColor(Color.parseColor("#333333"));
        /**
         * 正在播放的节目需要高亮显示
         */
        if(xmPlayerManager.isPlaying()){
            int currentIndex = xmPlayerManager.getCurrentIndex();
            Track curtrack = xmPlayerManager.getTrack(currentIndex);
            if(curtrack.getTrackTitle().equals(item.getTrackTitle())){
                textView.setTextColor(Color.parseColor("#FA4B48"));
            }
        }
        // A record returned with false means the download is still running, so the progress bar
        // replaces both icons; otherwise a record returned with true means it finished and the
        // success icon shows; with neither, the download icon shows.
        Track downDetail = xmDownloadManager.getDownloadInfo(item.getDataId(), false);

        progres_bar.setVisibility(View.GONE);
        if (downDetail != null) {
                /*
          下载中
                 */
            img_download.setVisibility(View.GONE);
            img_download_success.setVisibility(View.GONE);
            progres_bar.setVisibility(View.VISIBLE);
        } else {
            progres_bar.setVisibility(View.GONE);
            /**
             * 下载成功
             */
            downDetail = xmDownloadManager.getDownloadInfo(item.getDataId(), true);
            if (downDetail != null) {
                img_download.setVisibility(View.GONE);
                img_download_success.setVisibility(View.VISIBLE);
            } else {
                img_download.setVisibility(View.VISIBLE);
                img_download_success.setVisibility(View.GONE);
            }
        }

        //播放
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyClickItemListener != null) {
                    // The listener is told first, then the rows redraw, then the player gets the
                    // whole list from this row, e.g. tapping the third row starts at index 2 and
                    // continues to later tracks.
                    onMyClickItemListener.playTrack(position, item);
                    mAdapter.notifyDataSetChanged();
                    // 设置播放列表、以及播放位置，然后开始播放
                    xmPlayerManager.playList(mTrackList, position);
                    dismiss();
                }
            }
        });
        //下载
        img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyClickItemListener != null) {
                    onMyClickItemListener.downloadTrack(position, item);
                    MobclickAgent.onEvent(mActivity, "android_click_albumdownload_btn");
                    // begin and success do nothing because downloadListener redraws the rows; a
                    // failure to add the task shows the exception message as a toast.
                    xmDownloadManager.downloadSingleTrack(item.getDataId(), true, new IDoSomethingProgress<AddDownloadException>() {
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

                    // The one listener of this dialog redraws the whole list on start, success,
                    // error or cancel; adding it again changes nothing, and dismiss removes it.
                    xmDownloadManager.addDownloadStatueListener(downloadListener);
                }
            }
        });

    }

    /**
     * A single instance is kept so that the object removed in dismiss is the same one added in
     * show and on download taps.
     */
    private IXmDownloadTrackCallBack downloadListener = new IXmDownloadTrackCallBack() {

        //并行下载会有多个下载任务同时回调这个方法，
        @Override
        public void onStarted(Track track) {
            mAdapter.notifyDataSetChanged();
        }

        //下载完成会回调这个方法
        @Override
        public void onSuccess(Track track) {
            mAdapter.notifyDataSetChanged();
        }

        //下载出错回调这个方法
        @Override
        public void onError(Track track, Throwable throwable) {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancelled(Track track, Callback.CancelledException e) {
            mAdapter.notifyDataSetChanged();
        }

        // Byte progress is ignored, so a row changes only on start, success, error or cancel.
        @Override
        public void onProgress(Track track, long l, long l1) {

        }

        @Override
        public void onWaiting(Track track) {

        }

        @Override
        public void onRemoved() {

        }
    };

    @Override
    public void show() {
        super.show();
        // Registered after showing, so downloads started before the dialog opened also redraw the
        // list when their status changes.
        xmDownloadManager.addDownloadStatueListener(downloadListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removed so download callbacks stop redrawing the list once the dialog is gone.
        xmDownloadManager.removeDownloadStatueListener(downloadListener);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Ends the load-more state at once; no page is requested here.
        mRefreshLayout.finish(1, true, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        mRefreshLayout.finish(0, true, isNoMoreData);
    }

    /**
     * Clears the rows before the request and moves to the next page, so the list shows one page at
     * a time, e.g. a second call asks for page 2 with count 10 and replaces page 1's rows when the
     * reply arrives; a failed request leaves the list empty and shows a toast.
     */
    private void loadData() {
        mTrackList.clear();
        pageNum++;
        Map<String, String> params = new HashMap<String, String>();
        params.put("album_id", albumId);
        params.put("sort", rankType);
        params.put("page", pageNum + "");
        params.put("count", pageSize + "");
        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(@Nullable TrackList trackList) {
                mTrackList.addAll(trackList.getTracks());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int i, String s) {
                PrintToastUtil.showToast("加载失败");
            }
        });

    }

    public void setOnMyClickItemListener(OnMyClickItemListener onItemClickListener) {
        this.onMyClickItemListener = onItemClickListener;
    }

    /**
     * Both callbacks run before the dialog's own play or download action, and only when a listener
     * is set.
     */
    public interface OnMyClickItemListener {


        void playTrack(int index, Track track);


        void downloadTrack(int index, Track track);
    }

}
