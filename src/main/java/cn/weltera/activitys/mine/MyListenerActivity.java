/*
 * Shows the listening hub: a horizontal strip of downloaded albums from the XmDownloadManager
 * singleton, plus rows for downloads, favourites and history with their counts. initView rebuilds
 * the adapter from a fresh album list and wires up the rows; initDataView then sets the strip's
 * visibility and the counts. onResume runs both, so coming back from a child screen refreshes
 * everything. On first start initView runs twice, once from onCreate and once from onResume. Each
 * row tap logs an analytics event through MobclickAgent before opening its screen.
 */
package cn.weltera.activitys.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.mylisten.CollectActivity;
import cn.weltera.activitys.mylisten.DownloadActivity;
import cn.weltera.activitys.mylisten.HistoryActivity;
import cn.weltera.activitys.mylisten.MyListenerAdapter;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CacheCollectData;
import cn.weltera.cache.CachePreviousPlayData;

import com.android.baseLib.view.FindViewId;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;

import java.util.ArrayList;
import java.util.List;

//我的收听
public class MyListenerActivity extends MyActivity {

    @FindViewId(id = R.id.tv_download_count)
    private TextView downloadCountTv;
    @FindViewId(id = R.id.rl_mydownload)
    private View myDownloadView;
    @FindViewId(id = R.id.rl_mycollect)
    private View myCollectView;
    @FindViewId(id = R.id.rl_myhistory)
    private View myHistoryView;
    @FindViewId(id = R.id.tv_collocted_count)
    private TextView collectedCountTv;
    @FindViewId(id = R.id.tv_history_count)
    private TextView historyCountTv;

    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;
    private XmDownloadManager xmDownloadManager;
    /**
     * Starts empty but is replaced by the manager's result on every initView call, so initDataView
     * tests the list from the latest call.
     */
    private List<XmDownloadAlbum> xmDownloadAlbumList = new ArrayList<>();
    private MyListenerAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mylistener);
        xmDownloadManager = XmDownloadManager.getInstance();
        initView();

    }

    private void initView() {
        // A new list and a new adapter are made on each call instead of refreshing the old ones in
        // place.
        xmDownloadAlbumList = xmDownloadManager.getDownloadAlbums(true);
        mAdapter = new MyListenerAdapter(R.layout.item_info_mylistener_download_item, xmDownloadAlbumList, mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        myDownloadView.setOnClickListener(click);
        myCollectView.setOnClickListener(click);
        myHistoryView.setOnClickListener(click);
    }

    private void initDataView() {
        // The strip is hidden when the album list is null or empty, leaving only the rows.
        if (xmDownloadAlbumList != null && xmDownloadAlbumList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // Each count is shown in parentheses only when it is positive, so 3 tracks gives ( 3 ) and
        // zero leaves the label empty. The history label gets a single space instead of an empty
        // string.
        int downloadCount = xmDownloadManager.getDownloadTrackCount(true);
        if (downloadCount > 0) {
            downloadCountTv.setText("( " + downloadCount + " )");
        } else {
            downloadCountTv.setText("");
        }

        // CacheCollectData and CachePreviousPlayData are each read twice, once for the test and
        // once for the text.
        if (CacheCollectData.getCollectedCount() > 0) {
            collectedCountTv.setText("( " + CacheCollectData.getCollectedCount() + " )");
        } else {
            collectedCountTv.setText("");
        }

        if (CachePreviousPlayData.getHistoryDataSize() > 0) {
            historyCountTv.setText("( " + CachePreviousPlayData.getHistoryDataSize() + " )");
        } else {
            historyCountTv.setText(" ");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
        initDataView();
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == myDownloadView) {
                // Event ids are fixed strings, one per row.
                MobclickAgent.onEvent(mActivity, "android_click_mylisten_download");
                startActivity(new Intent(mActivity, DownloadActivity.class));
            } else if (v == myCollectView) {
                MobclickAgent.onEvent(mActivity, "android_click_mylisten_collect");
                startActivity(new Intent(mActivity, CollectActivity.class));
            } else if (v == myHistoryView) {
                MobclickAgent.onEvent(mActivity, "android_click_mylisten_history");
                startActivity(new Intent(mActivity, HistoryActivity.class));
            }
        }
    };
}
