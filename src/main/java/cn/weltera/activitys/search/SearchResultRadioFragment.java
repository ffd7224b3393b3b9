/*
 * Shows the radio stations that match a search keyword in a pull-to-refresh list. The keyword
 * arrives as a sticky EventBus event once the view and adapter exist. Each event empties the list
 * and starts an asynchronous CommonRequest search. The answer is wrapped into RadioItemBean rows,
 * appended to mRadioList and redrawn by the BaseQuickAdapter that shares that list. A row whose
 * data id equals the radio id from the fragment arguments starts marked as playing. Tapping a row
 * opens RadioPlayDetailActivity for that station. The fragment unregisters from EventBus when its
 * view is destroyed.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.entitiy.SearchSuggestKeyWordBean;
import cn.weltera.entitiy.xmlybean.RadioItemBean;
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
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DESC: 电台搜索结果
 */
public class SearchResultRadioFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;

    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;


    /**
     * Latest keyword received. It is written before each request so the request's callback can
     * tell whether its answer is still current.
     */
    private String mKeyWord = "";
    /**
     * Built in initView over the same mRadioList instance, so rows added to or cleared from that
     * list appear after notifyDataSetChanged.
     */
    private BaseQuickAdapter<RadioItemBean, BaseViewHolder> mAdapter;
    private List<RadioItemBean> mRadioList = new ArrayList<>();  //搜索到的电台集合
    /**
     * Filled from the "intent_radio_id" argument and compared with each result's data id turned
     * into a string.
     */
    private String playRadioId = ""; //已经播放的电台id
    /**
     * Host activity, used to start or stop playback of a tapped station.
     */
    private SearchActivity searchActivity;

    // ListView 形式的电台列表适配器
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mRadioList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_info, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RadioItemBean itemRadio = mRadioList.get(position);
            String programName;
            if (itemRadio.getRadio().getProgramName() != null
                    && !"".equals(itemRadio.getRadio().getProgramName())) {
                programName = itemRadio.getRadio().getProgramName();
            } else {
                programName = "暂无节目信息";
            }

            BaseBitmap.displayLoadRound(mActivity, holder.itemImg, itemRadio.getRadio().getCoverUrlLarge(), R.mipmap.ic_bg_gray_loadfail, 4);
            holder.itemTitle.setText(itemRadio.getRadio().getRadioName() + "");
            holder.itemIntro.setText("正在播放:  " + programName);
            holder.itemPlayNumber.setText(itemRadio.getRadio().getRadioPlayCount() + "");
            holder.playerImg.setImageResource(itemRadio.isPlay() ? R.mipmap.ic_voice_play : R.mipmap.ic_voice_stop);
            holder.playerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemRadio.isPlay()) {
                        itemRadio.setPlay(false);
                    } else {
                        for (int i = 0; i < mRadioList.size(); i++) {
                            mRadioList.get(i).setPlay(false);
                        }
                        itemRadio.setPlay(true);
                    }
                    searchActivity.playRadio(itemRadio.getRadio(), itemRadio.isPlay());
                    mAdapter.notifyDataSetChanged();
                }
            });
            holder.itemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = "" + itemRadio.getRadio().getDataId();
                    Intent intent = new Intent(mActivity, RadioPlayDetailActivity.class);
                    intent.putExtra("intent_type", "radio");  //电台
                    intent.putExtra("intent_id", id);  //信息id
                    mActivity.startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            private View itemRl;
            private ImageView itemImg;
            private TextView itemTitle;
            private TextView itemIntro;
            private TextView itemPlayNumber;
            private ImageView playerImg;

            public ViewHolder(View view) {
                itemRl = view.findViewById(R.id.item_rl);
                itemImg = view.findViewById(R.id.item_img);
                itemTitle = view.findViewById(R.id.item_title);
                itemIntro = view.findViewById(R.id.item_intro);
                itemPlayNumber = view.findViewById(R.id.item_play_num);
                playerImg = view.findViewById(R.id.player);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_result_detail, container, false);
        // The cast means this fragment can only be hosted by SearchActivity; any other host throws
        // ClassCastException here.
        searchActivity = (SearchActivity) getActivity();
        // The listener is attached before autoRefresh so the refresh that call triggers reaches
        // onRefresh of this fragment.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.autoRefresh();
        playRadioId = getArguments().getString("intent_radio_id");
        initView();
        // The subscriber is sticky, so a keyword posted before this fragment existed is delivered
        // as soon as it registers, once initView has made the adapter.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter reads mRadioList directly, so that list must stay the same object for
        // updates to show.
        mAdapter = new BaseQuickAdapter<RadioItemBean, BaseViewHolder>(R.layout.item_info, mRadioList) {
            @Override
            protected void convert(final BaseViewHolder helper, final RadioItemBean itemRadio) {
                // Falls back to a fixed placeholder text when the station reports a null or empty
                // current program.
                String programName;
                if (itemRadio.getRadio().getProgramName() != null
                        && !"".equals(itemRadio.getRadio().getProgramName())) {
                    programName = itemRadio.getRadio().getProgramName();
                } else {
                    programName = "暂无节目信息";
                }

                ImageView itemImg = helper.getView(R.id.item_img);
                BaseBitmap.displayLoadRound(mActivity, itemImg, itemRadio.getRadio().getCoverUrlLarge(), R.mipmap.ic_bg_gray_loadfail, 4);
                helper.setText(R.id.item_title, itemRadio.getRadio().getRadioName() + "");
                helper.setText(R.id.item_intro, "正在播放:  " + programName);
                helper.setText(R.id.item_play_num, itemRadio.getRadio().getRadioPlayCount() + "");

                // The play button gets its icon and click handler but is hidden, so the row shows
                // only cover, title, program and play count.
                ImageView playerImg = helper.getView(R.id.player);
                playerImg.setImageResource(itemRadio.isPlay() ? R.mipmap.ic_voice_play : R.mipmap.ic_voice_stop);
                playerImg.setVisibility(View.GONE);
                playerImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemRadio.isPlay()) {
                            itemRadio.setPlay(false);
                        } else {
                            for (int i = 0; i < mRadioList.size(); i++) {
                                mRadioList.get(i).setPlay(false);
                            }
                            itemRadio.setPlay(true);
                        }
                        searchActivity.playRadio(itemRadio.getRadio(), itemRadio.isPlay());
                        mAdapter.notifyDataSetChanged();
                    }
                });

                helper.getView(R.id.item_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The data id is turned into a string and sent with type "radio" so the
                        // detail screen knows what kind of item to load.
                        String id = "";
                        id = id + itemRadio.getRadio().getDataId();
                        Intent intent = new Intent(mActivity, RadioPlayDetailActivity.class);
                        intent.putExtra("intent_type", "radio");  //电台
                        intent.putExtra("intent_id", id);  //信息id
                        mActivity.startActivity(intent);
                    }
                });
            }
        };

        // The empty view is shown whenever mRadioList has no rows, for example right after a new
        // keyword clears the list or when a search returns nothing.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setEmptyView(inflate);

        // Customises the shared empty layout for search: a search-specific hint and image, with
        // the "go watch" link hidden.
        TextView tvHint = inflate.findViewById(R.id.tv_hint);
        tvHint.setText("抱歉，没有搜索到相关内容~");
        TextView tvGotoWatch = inflate.findViewById(R.id.tv_goto_watch);
        tvGotoWatch.setVisibility(View.GONE);
        ImageView imageView = inflate.findViewById(R.id.img_empty);
        imageView.setImageResource(R.mipmap.ic_without_search);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getKeyWord(SearchSuggestKeyWordBean searchKeyWordBean) {
        // Old results are cleared and redrawn before the request so they never stay visible under
        // a new keyword.
        mRadioList.clear();
        mAdapter.notifyDataSetChanged();
        // mKeyWord is set before the request is sent; the callback's staleness check compares
        // against this value.
        mKeyWord = searchKeyWordBean.getSuggestKeyWord();
        initRadioData(mKeyWord);
    }


    /**
     * Sends the keyword as parameter "q". The callback keeps its own copy of keyWord, which is
     * what makes the staleness comparison possible.
     */
    private void initRadioData(String keyWord) {
        Map<String, String> map = new HashMap<>();
        map.put("q", keyWord);
        CommonRequest.getSearchedRadios(map, new IDataCallBack<RadioList>() {
            @Override
            public void onSuccess(@Nullable RadioList radioList) {
                // The answer to a keyword that has since been replaced is dropped.
                if (!keyWord.equals(mKeyWord)) {
                    return;
                }
                // Each returned radio is wrapped with its playing flag. If playRadioId is "123"
                // and a radio's data id is 123, then "" + 123 gives "123", the strings match, and
                // that row starts as playing. Rows are appended to the list cleared in getKeyWord,
                // so only one keyword's answer is shown.
                for (int i = 0; i < radioList.getRadios().size(); i++) {
                    RadioItemBean itemRadio = new RadioItemBean();
                    itemRadio.setPlay(false);
                    itemRadio.setRadio(radioList.getRadios().get(i));
                    if (("" + itemRadio.getRadio().getDataId()).equals(playRadioId)) {
                        itemRadio.setPlay(true);
                    }
                    mRadioList.add(itemRadio);
                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int i, String s) {
                // On failure only a toast is shown, and the list stays as it was after clearing.
                PrintToastUtil.showToast("数据获取失败");
            }
        });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ends the pull-to-refresh gesture at once without requesting data; results change only
        // through keyword events.
        mRefreshLayout.finish(0, true, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Ends the load-more gesture at once; no further page is requested.
        mRefreshLayout.finish(1, true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so no event reaches this fragment after its
        // view is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
