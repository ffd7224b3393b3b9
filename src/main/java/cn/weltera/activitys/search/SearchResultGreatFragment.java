/*
 * Shows one mixed list of radios and albums for the current search keyword. Each sticky
 * SearchSuggestKeyWordBean clears the list and sends a radio search and an album search side by
 * side. Each answer is appended only while its keyword is still current, so the two groups appear
 * in whichever order the answers arrive. A radio row starts as playing when its data id equals the
 * playRadioId from the arguments. Row actions come back through HistoryAdapter's listener: play
 * and pause go to the hosting SearchActivity, and detail taps open the radio or album detail
 * screen.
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
import cn.weltera.activitys.mylisten.HistoryAdapter;
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.entitiy.HistoryItemBean;
import cn.weltera.entitiy.SearchSuggestKeyWordBean;
import cn.weltera.http.Http4ParadigmBo;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultGreatFragment extends BaseFragment {
    @FindViewId(id = R.id.recycler)
    private RecyclerView mRecyclerView;


    /**
     * Backing list shared with mAdapter; each entry holds either a radio, tagged "RADIO", or an
     * album, tagged "ALBUM".
     */
    private List<HistoryItemBean> mSearchList = new ArrayList<>();
    private HistoryAdapter mAdapter;

    /**
     * The cast requires this fragment to be hosted by SearchActivity; any other host throws
     * ClassCastException.
     */
    private SearchActivity searchActivity;
    private String mKeyWord = "";

    /**
     * Read once from the arguments and not updated when playback changes afterwards.
     */
    private String playRadioId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_result_detail, container, false);
        searchActivity = (SearchActivity) getActivity();
        playRadioId = getArguments().getString("intent_radio_id");
        initView();
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
        mAdapter = new HistoryAdapter(R.layout.item_info_search, mSearchList, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        // The no-results view shows whenever mSearchList is empty, including while both requests
        // are pending.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setEmptyView(emptyView);
        TextView emptyTv = emptyView.findViewById(R.id.tv_hint);
        emptyTv.setText("抱歉，没有搜索到相关内容~");
        TextView watchTv = emptyView.findViewById(R.id.tv_goto_watch);
        watchTv.setVisibility(View.GONE);
        ImageView emptyImg = emptyView.findViewById(R.id.img_empty);
        emptyImg.setImageResource(R.mipmap.ic_without_search);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnClickItemListener(new HistoryAdapter.OnClickItemListener() {
            @Override
            public void onPlayRadio(boolean isPlay, int position, Radio radio) {
                CachePreviousPlayData.saveRadio("" + radio.getDataId(), radio.getCoverUrlLarge());
                // The hosting activity caches the radio again and then plays or pauses it.
                searchActivity.playRadio(radio, isPlay);
                //把其他的播放状态去掉
                for (int i = 0; i < mSearchList.size(); i++) {
                    mSearchList.get(i).setPlay(false);
                    if (position == i) {
                        mSearchList.get(position).setPlay(isPlay);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDetailRadio(int position, String radioId) {
                Intent intent = new Intent(mActivity, RadioPlayDetailActivity.class);
                // The detail screen is told it is showing a radio and is given that radio's id.
                intent.putExtra("intent_type", "radio");
                intent.putExtra("intent_id", radioId);
                mActivity.startActivity(intent);
            }

            @Override
            public void onDetailAlbum(int position, Album album) {
                //上传
                Http4ParadigmBo.uploadActionClickData("" + album.getId(), System.currentTimeMillis());
                Intent intent = new Intent(mActivity, AlbumDetailActivity.class);
                intent.putExtra("intent_id", "" + album.getId());
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 获取到要搜索的关键字
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getKeyWord(SearchSuggestKeyWordBean key) {
        // Old rows are dropped from the data and from the list at once.
        mSearchList.clear();
        mAdapter.notifyDataSetChanged();
        mKeyWord = key.getSuggestKeyWord();

        // Both requests run at once; neither waits for the other.
        initRadioData(mKeyWord);
        initAlbumData(mKeyWord);
    }

    /**
     * 初始化电台数据
     */
    private void initRadioData(String key) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("q", key);

        CommonRequest.getSearchedRadios(map, new IDataCallBack<RadioList>() {
            @Override
            public void onSuccess(@Nullable RadioList radioList) {
                // The answer to a keyword that has since been replaced is dropped.
                if (!key.equals(mKeyWord)) {
                    return;
                }
                // Radios are appended in the order the response lists them.
                for (int i = 0; i < radioList.getRadios().size(); i++) {
                    HistoryItemBean bean = new HistoryItemBean();
                    bean.setHisRadio(radioList.getRadios().get(i));
                    bean.setHisType("RADIO");
                    bean.setPlay(false);
                    // Marks the currently playing radio. With an empty playRadioId no row matches,
                    // because a number turned into text is never empty.
                    if (("" + bean.getHisRadio().getDataId()).equals(playRadioId)) {
                        bean.setPlay(true);
                    }
                    mSearchList.add(bean);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Only a toast is shown; rows from the other request can still appear.
                PrintToastUtil.showToast("数据获取失败");
            }
        });
    }

    /**
     * 初始化专辑数据
     */
    private void initAlbumData(String key) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("q", key);

        CommonRequest.getSearchedAlbums(map, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(@Nullable SearchAlbumList searchAlbumList) {
                // Album rows never show as playing. The answer to a replaced keyword is dropped.
                if (!key.equals(mKeyWord)) {
                    return;
                }
                // Albums are appended in the order the response lists them, after any rows already
                // present.
                for (int i = 0; i < searchAlbumList.getAlbums().size(); i++) {
                    HistoryItemBean bean = new HistoryItemBean();
                    bean.setHisType("ALBUM");
                    bean.setHisAlbum(searchAlbumList.getAlbums().get(i));
                    bean.setPlay(false);
                    mSearchList.add(bean);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String message) {
                PrintToastUtil.showToast("数据获取失败");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView. A rebuilt view gets the sticky keyword again
        // and reloads both lists.
        EventBus.getDefault().unregister(this);
    }
}
