/*
 * Builds the my-listen page: a horizontal strip of downloaded albums and three entry rows for
 * downloads, collections and history, each with a count. initView rebuilds the strip's adapter
 * from XmDownloadManager and wires the entry rows. initDataView then sets the strip's visibility
 * and the three counts. Both run on onResume and again whenever the fragment is shown after being
 * hidden, because showing a hidden fragment does not call onResume.
 */
package cn.weltera.activitys.mylisten;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.cache.CacheCollectData;
import cn.weltera.cache.CachePreviousPlayData;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.view.FindViewId;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;

import java.util.ArrayList;
import java.util.List;

public class MyListenFragment extends BaseFragment {

    @FindViewId(id = R.id.rl_mydownload)
    private View myDownloadView;
    @FindViewId(id = R.id.rl_mycollect)
    private View myCollectView;
    @FindViewId(id = R.id.rl_myhistory)
    private View myHistoryView;
    @FindViewId(id = R.id.tv_download_count)
    private TextView downloadCountTv;
    @FindViewId(id = R.id.tv_collocted_count)
    private TextView collectedCountTv;
    @FindViewId(id = R.id.tv_history_count)
    private TextView historyCountTv;
    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;

    private MyListenerAdapter mAdapter;
    private XmDownloadManager xmDownloadManager;
    /**
     * Replaced on each initView call by the manager's current album list, and the new adapter is
     * built over that list.
     */
    private List<XmDownloadAlbum> xmDownloadAlbumList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_mylistener, container, false);
        // The manager must be set before initView, which reads the download albums from it.
        xmDownloadManager = XmDownloadManager.getInstance();
        initView();
        return view;
    }

    private void initView() {

        // A fresh adapter is created on every call, so the strip shows the albums as read at that
        // moment.
        xmDownloadAlbumList = xmDownloadManager.getDownloadAlbums(true);
        mAdapter = new MyListenerAdapter(R.layout.item_info_mylistener_download_item,xmDownloadAlbumList,mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        myDownloadView.setOnClickListener(click);
        myCollectView.setOnClickListener(click);
        myHistoryView.setOnClickListener(click);
    }

    private void initDataView() {
        // A null or empty list hides the strip entirely rather than leaving blank space.
        if(xmDownloadAlbumList == null || xmDownloadAlbumList.size() == 0){
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        int count = xmDownloadManager.getDownloadTrackCount(true);
        if (count > 0) {
            // Counts are shown in brackets: for example, 3 downloaded tracks give "( 3 )". A count
            // of zero leaves the text empty.
            downloadCountTv.setText("( " + count + " )");
        } else {
            downloadCountTv.setText("");
        }

        if (CacheCollectData.getCollectedCount() > 0) {
            collectedCountTv.setText("( " + CacheCollectData.getCollectedCount() + " )");
        } else {
            collectedCountTv.setText("");
        }

        // Unlike the other two counts, an empty history sets a single space rather than an empty
        // string.
        if (CachePreviousPlayData.getHistoryDataSize() > 0) {
            historyCountTv.setText("( " + CachePreviousPlayData.getHistoryDataSize() + " )");
        } else {
            historyCountTv.setText(" ");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return, for example after a history row was deleted in
        // HistoryActivity.
        initView();
        initDataView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh. Hiding does nothing.
        if (!hidden) {
            initView();
            initDataView();
        }
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Compares the view's identity with the three bound rows. Any other view is ignored.
            if (view == myDownloadView) {
                MobclickAgent.onEvent(mActivity, "android_click_mylisten_download");
                startActivity(new Intent(mActivity, DownloadActivity.class));
            } else if (view == myCollectView) {
                MobclickAgent.onEvent(mActivity, "android_click_mylisten_collect");
                startActivity(new Intent(mActivity, CollectActivity.class));
            } else if (view == myHistoryView) {
                MobclickAgent.onEvent(mActivity, "android_click_mylisten_history");
                startActivity(new Intent(mActivity, HistoryActivity.class));
            }
        }
    };
}
