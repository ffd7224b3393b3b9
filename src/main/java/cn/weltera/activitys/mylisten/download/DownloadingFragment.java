/*
 * Shows the downloader's unfinished tracks as DownloadTrackBean rows kept in myTrackList, the very
 * list the adapter draws from. A status listener on XmDownloadManager rebuilds the whole list
 * through initData when a track is queued, succeeds, fails or is cancelled. On start and progress
 * it only patches the matching row in place. The host activity's edit button calls
 * editDownloading, which shows the checkboxes and the bottom bar. Select-all and the confirm
 * dialog then act on each row's selected flag, and confirming removes every selected track from
 * the downloader. initView must run before initData and before the listener is added, since all of
 * them touch mAdapter.
 */
package cn.weltera.activitys.mylisten.download;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.mylisten.DownloadActivity;
import cn.weltera.entitiy.xmlybean.DownloadTrackBean;
import cn.weltera.view.MySmartRefreshLayout;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.dialog.MessageDialog;
import com.android.baseLib.manager.MyActivityManager;
import com.android.baseLib.view.FindViewId;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载：下载中和等待下载的声音及其进度。编辑时勾选声音，删除即取消它的下载。
 * Page 1 of DownloadActivity, which must be the host.
 */
public class DownloadingFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        DownloadActivity.OnEditDownClickListener {

    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;
    @FindViewId(id = R.id.swipeRecycler)
    private SwipeRecyclerView recyclerView;
    /**
     * editDownloading shows this bar when edit mode turns on and hides it when edit mode turns
     * off.
     */
    @FindViewId(id = R.id.ll_bottom_view)
    private View bottomView;
    @FindViewId(id = R.id.tv_selected_all)
    private TextView selectAllTv;
    /**
     * While rows are selected this reads "删除(n)" in red; after a confirmed delete it goes back to
     * grey "删除".
     */
    @FindViewId(id = R.id.tv_delected)
    private TextView deleteTv;

    private XmDownloadManager xmDownloadManager;
    private BaseQuickAdapter<DownloadTrackBean, BaseViewHolder> mAdapter;
    /**
     * The adapter is built on this same list object, so initData clears and refills it in place
     * and never replaces it.
     */
    private List<DownloadTrackBean> myTrackList = new ArrayList<>();
    /**
     * Every bean built by initData copies this into showBtn, so a reload during edit mode keeps
     * the checkboxes visible.
     */
    private boolean isEdit = false;
    private MessageDialog messageDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The collection page's layout: refresh layout, list and the select-all/delete bar.
        View view = setContentView(inflater, R.layout.fragment_collection_station, container, false);
        xmDownloadManager = XmDownloadManager.getInstance();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        ((DownloadActivity) mActivity).setOnEditDownClickListener(this);
        // The adapter has to exist before initData runs, because initData ends with
        // mAdapter.notifyDataSetChanged.
        initView();
        initData();
        // Changes to the set of tracks reload the whole list. Start and progress events only
        // update the one row they name.
        xmDownloadManager.addDownloadStatueListener(new IXmDownloadTrackCallBack() {
            @Override
            public void onWaiting(Track track) {
                // A newly queued track is not in myTrackList yet, so findBean could not patch it
                // and the list is rebuilt instead.
                initData();
            }

            @Override
            public void onStarted(Track track) {
                // findBean gives null for a track that has no row yet, and that event then changes
                // nothing until the next reload.
                DownloadTrackBean bean = findBean(track);
                if (bean != null) {
                    bean.setState("正在下载");
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onProgress(Track track, long current, long total) {
                DownloadTrackBean bean = findBean(track);
                if (bean != null) {
                    bean.setState("正在下载");
                    // Both sizes are stored so that convert can work out the percent. For example,
                    // current 512000 and total 2048000 give a bar at 25.
                    bean.setDownloadedSize(current);
                    bean.setDataSize(total);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(Track track) {
                initData();
            }

            @Override
            public void onError(Track track, Throwable throwable) {
                initData();
            }

            @Override
            public void onCancelled(Track track, Callback.CancelledException e) {
                initData();
            }

            @Override
            public void onRemoved() {
            }
        });
        return view;
    }

    private void initView() {
        // One dialog is made here and reused for every delete; its button listeners are set again
        // each time it is shown.
        messageDialog = new MessageDialog(mActivity, mActivity.getResources().getString(R.string.confirm_delected));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new BaseQuickAdapter<DownloadTrackBean, BaseViewHolder>(R.layout.item_download_track, myTrackList) {
            @Override
            protected void convert(BaseViewHolder helper, final DownloadTrackBean item) {
                helper.setText(R.id.tv_title, item.getTrack().getTrackTitle() + "");
                ProgressBar progressBar = helper.getView(R.id.progress_bar);
                // A size of 0 or less is not known yet (the server may not tell it).
                if (item.getDataSize() > 0) {
                    // The long multiply comes before the divide, so the percent does not truncate
                    // to 0 too early: 512000 * 100 / 2048000 = 25.
                    progressBar.setProgress((int) (item.getDownloadedSize() * 100 / item.getDataSize()));
                    helper.setText(R.id.tv_size, item.getState() + "  "
                            + Formatter.formatFileSize(mContext, item.getDownloadedSize()) + " / "
                            + Formatter.formatFileSize(mContext, item.getDataSize()));
                } else {
                    progressBar.setProgress(0);
                    helper.setText(R.id.tv_size, item.getState());
                }

                CheckBox checkBox = helper.getView(R.id.checkbox);
                // The old row's listener goes first, so setChecked below does not report.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setVisibility(item.isShowBtn() ? View.VISIBLE : View.GONE);
                // Recycled views carry the previous row's state, so the box is set from the bean
                // on every bind.
                checkBox.setChecked(item.isSelected());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The selection lives on the bean, so it survives scrolling, but a reload
                        // through initData clears it.
                        item.setSelected(isChecked);
                        showDeleteCount();
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);

        // The adapter shows this view in place of rows whenever myTrackList is empty.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        mAdapter.setEmptyView(emptyView);
        ((TextView) emptyView.findViewById(R.id.tv_hint)).setText("没有正在下载的声音~");
        // This hands 1 to gobackMainActivity on the MainActivity instance held by
        // MyActivityManager.
        emptyView.findViewById(R.id.tv_goto_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) MyActivityManager.getInstance().get(MainActivity.class)).gobackMainActivity(1);
            }
        });

        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all only ever sets the flags and never clears them, so the count it then
                // shows equals the number of rows.
                for (int i = 0; i < myTrackList.size(); i++) {
                    myTrackList.get(i).setSelected(true);
                }
                mAdapter.notifyDataSetChanged();
                showDeleteCount();
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-button listener is replaced on every tap, so it always reads the
                // current selections in myTrackList.
                messageDialog.show();
                messageDialog.setTvLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.setTvRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ids are gathered first: each removal reloads myTrackList through
                        // onCancelled.
                        List<Long> trackIds = new ArrayList<>();
                        for (int i = 0; i < myTrackList.size(); i++) {
                            if (myTrackList.get(i).isSelected()) {
                                trackIds.add(myTrackList.get(i).getTrack().getDataId());
                            }
                        }
                        // Each collected id is handed to removeDownloadSingleTrack in turn,
                        // working from the copied ids rather than the live list.
                        for (long trackId : trackIds) {
                            xmDownloadManager.removeDownloadSingleTrack(trackId);
                        }
                        // The label loses its count because the counted rows are being removed.
                        deleteTv.setText("删除");
                        deleteTv.setTextColor(Color.parseColor("#A8A8A8"));
                        ((DownloadActivity) mActivity).initMemoryView();
                    }
                });
            }
        });
    }

    /**
     * This is a linear search that returns the first row whose track has the same getDataId, or
     * null when no row matches. Every progress event pays for one pass over the list.
     */
    private DownloadTrackBean findBean(Track track) {
        for (int i = 0; i < myTrackList.size(); i++) {
            if (myTrackList.get(i).getTrack().getDataId() == track.getDataId()) {
                return myTrackList.get(i);
            }
        }
        return null;
    }

    /**
     * The count is taken over all rows each time. Two of five rows selected gives "删除(2)"; with
     * none selected it still shows "删除(0)" in red.
     */
    private void showDeleteCount() {
        int selectCount = 0;
        for (int i = 0; i < myTrackList.size(); i++) {
            if (myTrackList.get(i).isSelected()) {
                selectCount++;
            }
        }
        deleteTv.setText("删除(" + selectCount + ")");
        deleteTv.setTextColor(Color.parseColor("#FA4B48"));
    }

    /**
     * Rebuilds the rows from the downloader's running tracks; a track with bytes already has
     * started, the others wait.
     */
    private void initData() {
        // Any row state not taken from the downloader is lost here, including states set by
        // onStarted and all selections.
        myTrackList.clear();
        for (Track track : xmDownloadManager.getDownloadTracks(false)) {
            DownloadTrackBean bean = new DownloadTrackBean();
            bean.setTrack(track);
            // A download size of 0 makes convert fall back to showing the state text alone, with
            // an empty bar.
            bean.setDataSize(track.getDownloadSize());
            bean.setDownloadedSize(track.getDownloadedSize());
            bean.setState(track.getDownloadedSize() > 0 ? "正在下载" : "等待下载");
            bean.setShowBtn(isEdit);
            bean.setSelected(false);
            myTrackList.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void editDownloading() {
        // Edit mode only toggles while there are downloads.
        if (myTrackList.size() > 0) {
            // Each call flips the mode: the first call turns it on, and the next call turns it
            // off.
            isEdit = !isEdit;
            for (int i = 0; i < myTrackList.size(); i++) {
                myTrackList.get(i).setShowBtn(isEdit);
            }
            bottomView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh ends as succeeded with no-more-data cleared, so the footer goes back to its
        // normal state.
        initData();
        mRefreshLayout.finish(0, true, false);
    }

    /**
     * The call ends the load-more as succeeded and sets no-more-data, so the footer stops offering
     * to load more.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Every running download is listed at once.
        mRefreshLayout.finish(1, true, true);
    }
}
