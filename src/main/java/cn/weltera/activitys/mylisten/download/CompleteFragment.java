/*
 * Lists downloaded albums from XmDownloadManager and lets the user select albums and delete all of
 * their downloaded tracks. Each row shows the album's size, track count and uploader. initData
 * rebuilds myAlbumList, the list the adapter holds, from the downloader. It runs on creation, on
 * pull to refresh, and from the download listener after every success or removal, which also asks
 * DownloadActivity to redraw its space view. editComplete, called by the host, toggles edit mode,
 * which shows the row checkboxes and the select-all/delete bar. Delete removes tracks one by one,
 * and each removal reloads the list.
 */
package cn.weltera.activitys.mylisten.download;

import android.content.Intent;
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
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.mylisten.DownloadActivity;
import cn.weltera.entitiy.xmlybean.DownloadAlubmBean;
import cn.weltera.view.MySmartRefreshLayout;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.dialog.MessageDialog;
import com.android.baseLib.manager.MyActivityManager;
import com.android.baseLib.view.FindViewId;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IXmDownloadTrackCallBack;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;
import com.ximalaya.ting.android.sdkdownloader.task.Callback;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载：下载完成的声音按专辑列出，点击进入 DownloadDetailActivity。编辑时勾选专辑，删除它下载的全部声音。
 * Page 0 of DownloadActivity, which must be the host.
 */
public class CompleteFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        DownloadActivity.OnEditCompClickListener {

    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;
    @FindViewId(id = R.id.swipeRecycler)
    private SwipeRecyclerView recyclerView;
    @FindViewId(id = R.id.ll_bottom_view)
    private View bottomView;
    @FindViewId(id = R.id.tv_selected_all)
    private TextView selectAllTv;
    @FindViewId(id = R.id.tv_delected)
    private TextView deleteTv;

    private XmDownloadManager xmDownloadManager;
    private BaseQuickAdapter<DownloadAlubmBean, BaseViewHolder> mAdapter;
    /**
     * The adapter shares this list. It is cleared and refilled in place and never replaced, so the
     * adapter always sees the current rows.
     */
    private List<DownloadAlubmBean> myAlbumList = new ArrayList<>();
    /**
     * New rows built by initData take this value, and editComplete flips it.
     */
    private boolean isEdit = false;
    /**
     * One dialog is reused, and each delete tap sets its button handlers again.
     */
    private MessageDialog messageDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The collection page's layout: refresh layout, list and the select-all/delete bar.
        View view = setContentView(inflater, R.layout.fragment_collection_station, container, false);
        // The same downloader instance is read by DownloadDetailActivity.
        xmDownloadManager = XmDownloadManager.getInstance();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        ((DownloadActivity) mActivity).setOnEditCompClickListener(this);
        // initView must run before initData, because initData notifies the adapter that initView
        // creates.
        initView();
        initData();
        // A finished or removed download changes this list and the space used.
        xmDownloadManager.addDownloadStatueListener(new IXmDownloadTrackCallBack() {
            @Override
            public void onWaiting(Track track) {
            }

            @Override
            public void onStarted(Track track) {
            }

            @Override
            public void onProgress(Track track, long current, long total) {
            }

            @Override
            public void onSuccess(Track track) {
                // A finished track can add an album or change a size or count, so the whole list
                // is rebuilt.
                initData();
                ((DownloadActivity) mActivity).initMemoryView();
            }

            @Override
            public void onError(Track track, Throwable throwable) {
            }

            @Override
            public void onCancelled(Track track, Callback.CancelledException e) {
            }

            @Override
            public void onRemoved() {
                // Each removal in the delete handler brings one onRemoved. Deleting n tracks
                // therefore rebuilds the list n times and clears every selection.
                initData();
                ((DownloadActivity) mActivity).initMemoryView();
            }
        });
        return view;
    }

    private void initView() {
        messageDialog = new MessageDialog(mActivity, mActivity.getResources().getString(R.string.confirm_delected));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new BaseQuickAdapter<DownloadAlubmBean, BaseViewHolder>(R.layout.item_info_collect, myAlbumList) {
            @Override
            protected void convert(BaseViewHolder helper, final DownloadAlubmBean item) {
                XmDownloadAlbum album = item.getXmDownloadAlbum();
                BaseBitmap.displayRound(mContext, helper.getView(R.id.item_img), album.getCoverUrlLarge(), 4);
                // Concatenating with an empty string turns a null title into the text "null".
                helper.setText(R.id.item_title, album.getAlbumTitle() + "");
                helper.setText(R.id.item_intro, item.getIntro() == null ? "" : item.getIntro());
                // The size text was already formatted in initData.
                helper.setText(R.id.item_play_num, item.getDataSize());
                // The count asks the downloader each time the row binds. For example, an album
                // with 12 downloaded tracks shows 12集.
                helper.setText(R.id.item_count, xmDownloadManager.getDownloadTrackInAlbum(album.getAlbumId(), true).size() + "集");
                helper.getView(R.id.item_count).setVisibility(View.VISIBLE);
                // The shared row layout's play button is hidden on this page.
                helper.getView(R.id.player).setVisibility(View.GONE);

                CheckBox checkBox = helper.getView(R.id.checkbox);
                // The old row's listener goes first, so setChecked below does not report.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setVisibility(item.isShowBtn() ? View.VISIBLE : View.GONE);
                checkBox.setChecked(item.isSelected());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The selection is stored on the bean, so it survives row recycling. The
                        // label count is then recomputed over all albums.
                        item.setSelected(isChecked);
                        showDeleteCount();
                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, DownloadDetailActivity.class);
                // The album is sent as Gson JSON, and DownloadDetailActivity reads it back under
                // the same key.
                intent.putExtra("intent_img", new Gson().toJson(myAlbumList.get(position)));
                mActivity.startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);

        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        // The adapter shows this view while myAlbumList is empty.
        mAdapter.setEmptyView(emptyView);
        ((TextView) emptyView.findViewById(R.id.tv_hint)).setText("没有下载内容~");
        // The button goes through the running MainActivity, taken from the activity manager, to
        // its tab 1.
        emptyView.findViewById(R.id.tv_goto_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) MyActivityManager.getInstance().get(MainActivity.class)).gobackMainActivity(1);
            }
        });

        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only selects: tapping it again leaves every album selected.
                for (int i = 0; i < myAlbumList.size(); i++) {
                    myAlbumList.get(i).setSelected(true);
                }
                // The rows are redrawn so the checkboxes show the change. Because each row clears
                // its listener before setChecked, this does not call onCheckedChanged.
                mAdapter.notifyDataSetChanged();
                showDeleteCount();
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.show();
                messageDialog.setTvLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog, and the selections stay.
                        messageDialog.dismiss();
                    }
                });
                messageDialog.setTvRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ids are gathered first: each removal reloads myAlbumList through
                        // onRemoved.
                        List<Long> trackIds = new ArrayList<>();
                        // Every downloaded track of each selected album is taken. For example,
                        // selected albums with 3 and 5 tracks give 8 ids.
                        for (int i = 0; i < myAlbumList.size(); i++) {
                            if (myAlbumList.get(i).isSelected()) {
                                long albumId = myAlbumList.get(i).getXmDownloadAlbum().getAlbumId();
                                for (Track track : xmDownloadManager.getDownloadTrackInAlbum(albumId, true)) {
                                    trackIds.add(track.getDataId());
                                }
                            }
                        }
                        for (long trackId : trackIds) {
                            xmDownloadManager.removeDownloadSingleTrack(trackId);
                        }
                        // The label goes back to its grey, uncounted form at once, without waiting
                        // for the removals to report.
                        deleteTv.setText("删除");
                        deleteTv.setTextColor(Color.parseColor("#A8A8A8"));
                    }
                });
            }
        });
    }

    /**
     * Counts the beans marked selected and turns the label red. For example, 2 of 5 selected gives
     * 删除(2), and no selection still shows 删除(0) in red.
     */
    private void showDeleteCount() {
        int selectCount = 0;
        for (int i = 0; i < myAlbumList.size(); i++) {
            if (myAlbumList.get(i).isSelected()) {
                selectCount++;
            }
        }
        deleteTv.setText("删除(" + selectCount + ")");
        deleteTv.setTextColor(Color.parseColor("#FA4B48"));
    }

    /**
     * Rebuilds the albums from the downloader; new rows follow the edit mode and start unselected.
     */
    private void initData() {
        // Every rebuild drops all selections, because each new bean starts unselected.
        myAlbumList.clear();
        for (XmDownloadAlbum album : xmDownloadManager.getDownloadAlbums(true)) {
            List<Track> tracks = xmDownloadManager.getDownloadTrackInAlbum(album.getAlbumId(), true);
            // The album's size is the sum of its tracks' downloaded bytes. For example, three
            // tracks of 10 MB each show as about 30 MB after formatFileSize.
            long dataSize = 0;
            for (Track track : tracks) {
                dataSize += track.getDownloadedSize();
            }
            DownloadAlubmBean bean = new DownloadAlubmBean();
            bean.setXmDownloadAlbum(album);
            bean.setDataSize(Formatter.formatFileSize(mActivity, dataSize));
            // An album with no tracks gets no intro, and its row then shows an empty line.
            if (tracks.size() > 0) {
                bean.setIntro("上传者:" + tracks.get(0).getAnnouncer().getNickname());
            }
            bean.setShowBtn(isEdit);
            bean.setSelected(false);
            myAlbumList.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void editComplete() {
        // Edit mode only toggles while there are albums.
        if (myAlbumList.size() > 0) {
            isEdit = !isEdit;
            // The rows already shown are switched here, and rows added later take isEdit in
            // initData.
            for (int i = 0; i < myAlbumList.size(); i++) {
                myAlbumList.get(i).setShowBtn(isEdit);
            }
            bottomView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull re-reads the downloader directly, the same way the download listener does.
        initData();
        mRefreshLayout.finish(0, true, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Every downloaded album is listed at once.
        mRefreshLayout.finish(1, true, true);
    }
}
