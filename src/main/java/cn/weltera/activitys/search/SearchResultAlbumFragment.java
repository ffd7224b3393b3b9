/*
 * Lists albums that match the current search keyword. Each sticky SearchSuggestKeyWordBean,
 * delivered on the main thread, clears the list and sends one album search with the keyword as
 * "q". The answer is appended only while that keyword is still current. Binding a row reports a
 * show action, and tapping it reports a click and opens AlbumDetailActivity with the album id.
 * Pull-to-refresh and load-more only close their indicators; data arrives only through keyword
 * events.
 */
package cn.weltera.activitys.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.entitiy.SearchSuggestKeyWordBean;
import cn.weltera.http.Http4ParadigmBo;
import cn.weltera.view.MySmartRefreshLayout;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultAlbumFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;

    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;


    /**
     * The latest keyword, compared against each request's own key so that stale answers are
     * dropped.
     */
    private String mKeyWord = "";
    /**
     * Item的专辑列表Adapter
     */
    private BaseQuickAdapter<Album, BaseViewHolder> mAdapter;
    /**
     * Backing list shared with mAdapter; it is changed in place and then notified, never replaced.
     */
    private List<Album> myAlbums = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_result_detail, container, false);
        //刷新和加载更多
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The refresh this starts is ended by onRefresh without loading anything.
        mRefreshLayout.autoRefresh();
        initView();
        // Registering delivers the last sticky keyword at once, which clears the list through the
        // adapter initView has created and starts the album request.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Each row is filled from one Album in myAlbums.
        mAdapter = new BaseQuickAdapter<Album, BaseViewHolder>(R.layout.item_info_album, myAlbums) {
            @Override
            protected void convert(final BaseViewHolder helper, final Album item) {
                final ImageView radioImg = helper.getView(R.id.img_logo);
                BaseBitmap.displayLoadRound(mActivity, radioImg, item.getCoverUrlMiddle(),
                        R.mipmap.ic_bg_gray_loadfail, 4);

                // The empty-string prefix turns each value into text for setText.
                helper.setText(R.id.album_title, "" + item.getAlbumTitle());
                helper.setText(R.id.album_intro, "" + item.getAlbumIntro());
                helper.setText(R.id.listener_number, "" + item.getPlayCount());
                helper.setText(R.id.track_count, "" + item.getIncludeTrackCount());
                //上传
                Http4ParadigmBo.uploadActionShowData("" + item.getId(), System.currentTimeMillis());
                helper.getView(R.id.rl_find_item_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //上传
                        Http4ParadigmBo.uploadActionClickData("" + item.getId(), System.currentTimeMillis());
                        Intent intent = new Intent(mActivity, AlbumDetailActivity.class);
                        // The album id is passed as a string under "intent_id".
                        intent.putExtra("intent_id", "" + item.getId());
                        mActivity.startActivity(intent);
                    }
                });
            }
        };


        // The empty view shows whenever myAlbums is empty. That includes the gap between a clear
        // and the answer, and the case where a request fails.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(emptyView);
        TextView emptyTv = emptyView.findViewById(R.id.tv_hint);
        emptyTv.setText("抱歉，没有搜索到相关内容~");
        TextView watchTv = emptyView.findViewById(R.id.tv_goto_watch);
        watchTv.setVisibility(View.GONE);
        ImageView emptyImg = emptyView.findViewById(R.id.img_empty);
        emptyImg.setImageResource(R.mipmap.ic_without_search);
        recyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取到要搜索的关键字
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getKeyWord(SearchSuggestKeyWordBean key) {
        // Old rows leave the screen before the new request is sent.
        myAlbums.clear();
        mAdapter.notifyDataSetChanged();
        mKeyWord = key.getSuggestKeyWord();
        initAlbumData(mKeyWord);
    }

    /**
     * 初始化数据
     */
    private void initAlbumData(String key) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("q", key);

        // Worked case: keywords "a" and then "ab" arrive quickly. If the answer for "a" comes
        // last, its key "a" no longer equals mKeyWord "ab", so it is ignored.
        CommonRequest.getSearchedAlbums(map, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(@Nullable SearchAlbumList searchAlbumList) {
                // Results are appended, not replaced. An empty result leaves the list empty, so
                // the empty view with the no-results hint is shown. The answer to a keyword that
                // has since been replaced is dropped.
                if (!key.equals(mKeyWord)) {
                    return;
                }
                myAlbums.addAll(searchAlbumList.getAlbums());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Only a toast is shown; the list stays empty with the no-results hint.
                PrintToastUtil.showToast("数据获取失败");
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Closes the refresh indicator without asking for new data.
        mRefreshLayout.finish(0, true, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Closes the load-more indicator; no further pages are ever requested.
        mRefreshLayout.finish(1, true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView. A rebuilt view registers again and receives the
        // sticky keyword once more, which reloads the list.
        EventBus.getDefault().unregister(this);
    }
}
