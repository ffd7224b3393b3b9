/*
 * Shows the broadcast tab: a header of station names and a list of radio groups, each row holding
 * up to three radios, with an optional banner row. Group names come from the cached show config;
 * onCreateView and onRefresh call initData, which requests the radio categories and, when a hot
 * group is configured, the ranked radios. The category callback starts one request per matched
 * category. Every response goes through sortItemData, which waits for the expected number of rows,
 * orders them by the configured names, inserts the banner and hands the list to the adapter. Play
 * flags on each row are reset by closeAllBtn and set again by the click handlers or
 * refreshViewState.
 */
package cn.weltera.activitys.broadcast;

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

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.activitys.search.SearchActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.cache.CacheShowData;
import cn.weltera.entitiy.ShowConfigEntity;
import cn.weltera.entitiy.xmlybean.BroadcastItemBean;
import cn.weltera.view.MySmartRefreshLayout;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.util.PrintLogUtil;
import com.android.baseLib.view.FindViewId;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.SimpleImmersionOwner;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the refresh/load-more listener for the pull layout and opts into immersion-bar
 * handling of the status and navigation bars.
 */
public class BroadCastFragment extends BaseFragment implements OnRefreshLoadMoreListener, SimpleImmersionOwner {

    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;
    @FindViewId(id = R.id.recycler)
    private RecyclerView mRecyclerView;
    @FindViewId(id = R.id.search)
    private View searchView;
    private BroadCastHeadView broadCastHeadView; //头布局

    /**
     * Replaced on each initData call by the cached config list, so the empty list here only lasts
     * until the first load.
     */
    private List<ShowConfigEntity> showConfigList = new ArrayList<>();
    /**
     * Categories matched to bcRadioList names, kept in bcRadioList order; OnTitleClick searches it
     * by name and getXmlyMyRadioData requests one radio list for each entry.
     */
    private List<RadioCategory> bcCategoryList = new ArrayList<>();

    private List<String> bcRadioStationList = new ArrayList<>();//头布局电台列表
    /**
     * The expected row order, and its size is the number of responses sortItemData waits for
     * before publishing.
     */
    private List<String> bcRadioList = new ArrayList<>(); //其余电台列表

    private BroadCastAdapter mBcAdapter;
    /**
     * The adapter's data list, mutated in place and passed back through setNewData; click
     * positions index it after subtracting one for the header.
     */
    private List<BroadcastItemBean> bcItemBeanList = new ArrayList<>();
    /**
     * Collects rows as responses arrive, in arrival order; onRefresh empties it so a new batch can
     * reach the count again.
     */
    private List<BroadcastItemBean> bcTempItemBeanList = new ArrayList<>();

    private XmPlayerManager mPlayerManager;
    private View emptyView; //列表为空的时候显示
    /**
     * Radios with this name are marked as playing when their group's response arrives after
     * playback started.
     */
    private String playRadioName = ""; //当前正在播放的电台名字

    private ADMobGenBannerView adMobGenBannerView; //banner条幅

    /**
     * Only the player manager is kept. OnItemPlayClick uses it without a null check, so this has
     * to be called before a radio can be played or paused.
     */
    public void setMainActivity(MainActivity activity, XmPlayerManager mPlayerManager) {
        this.mPlayerManager = mPlayerManager;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setContentView runs before the listener is attached and initView is called, since those
        // steps use mRefreshLayout and mRecyclerView. initView has to come before initData, which
        // fills broadCastHeadView, and whose callbacks use mBcAdapter.
        View view = setContentView(inflater, R.layout.fragment_broadcast, container, false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        initView();
        initData();
        return view;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //刷新
        clearData();
        // clearData leaves bcItemBeanList alone, so the old rows stay on screen until the new
        // batch is complete and sortItemData replaces them.
        initData();
        // The indicator finishes as soon as the requests are issued; their callbacks arrive later.
        mRefreshLayout.finish(0, true, false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //显示加载完成
        mRefreshLayout.finish(1, true, true);
    }

    private void clearData() {
        bcTempItemBeanList.clear();
        bcCategoryList.clear();
        bcRadioStationList.clear();
        bcRadioList.clear();
    }

    /**
     * Public so callers outside this fragment can reload; it appends to the name lists without
     * clearing them, which is why onRefresh calls clearData first.
     */
    public void initData() {
        // A new banner view is built on each call and replaces the previous one, which is destroyed.
        initADBannerView();

        showConfigList = CacheShowData.getShowDataConfigList();
        boolean hasHotRadio = false;
        if (showConfigList != null && showConfigList.size() > 0) {
            for (int i = 0; i < showConfigList.size(); i++) {
                // Config entries with the station key feed the header names; entries with the list
                // key give the group names and their order. Other keys are ignored.
                if ("bcast_radio_station".equals(showConfigList.get(i).getCategorykey())) {
                    for (int j = 0; j < showConfigList.get(i).getDetails().size(); j++) {
                        bcRadioStationList.add(showConfigList.get(i).getDetails().get(j).getName());
                    }
                } else if ("bcast_list".equals(showConfigList.get(i).getCategorykey())) {
                    for (int j = 0; j < showConfigList.get(i).getDetails().size(); j++) {
                        bcRadioList.add(showConfigList.get(i).getDetails().get(j).getName());
                        // A group name containing the hot marker means one of the rows comes from
                        // the rank request rather than from a category.
                        if (showConfigList.get(i).getDetails().get(j).getName().contains("热门")) {
                            hasHotRadio = true;
                        }
                    }
                }
            }
        }

        // With no header names or no group names nothing is requested and the list keeps whatever
        // it already shows; the banner built above is still replaced.
        if (bcRadioStationList == null || bcRadioStationList.size() <= 0) {
            return;
        }

        if (bcRadioList == null || bcRadioList.size() <= 0) {
            return;
        }

        //设置Head标签
        broadCastHeadView.setMbcRadioStationList(bcRadioStationList);
        //获取电台列表
        getXmlyRadioClassifyData();
        //热门电台列表
        if (hasHotRadio) {
            getXmlyRadioRankData();
        }
    }

    private void initView() {
        // The header is created once and reused; initData only gives it new station names.
        broadCastHeadView = new BroadCastHeadView(mActivity);
        mBcAdapter = new BroadCastAdapter(R.layout.item_broadcast, bcItemBeanList);
        //添加headview
        mBcAdapter.addHeaderView(broadCastHeadView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBcAdapter);
        // Inflated with a null parent, and later set as the adapter's empty view by any failed
        // request.
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        // Attaches the adapter to the RecyclerView that was given it on the line above.
        mBcAdapter.bindToRecyclerView(mRecyclerView);

        ImageView img = emptyView.findViewById(R.id.img_empty);
        img.setImageResource(R.mipmap.ic_without_network);
        TextView tvHint = emptyView.findViewById(R.id.tv_hint);
        tvHint.setText("网络不给力哦~");
        TextView tvGotoWatch = emptyView.findViewById(R.id.tv_goto_watch);
        tvGotoWatch.setVisibility(View.GONE);

        mBcAdapter.setmListener(new BroadCastAdapter.BcAdapterOnClickListener() {
            @Override
            public void OnTitleClick(int position, String title) {
                // A hot title opens the list without an id. Other titles open the category of
                // the same name; bcCategoryList has no hot row, so a row's position does not index it.
                if (title.contains("热门")) {
                    Intent intent = new Intent(mActivity, RadioListActivity.class);
                    intent.putExtra("title", "热门推荐");
                    mActivity.startActivity(intent);
                } else {
                    PrintLogUtil.log("raodi--->index:" + position + "   radioListSize:" + bcCategoryList.size());
                    for (int i = 0; i < bcCategoryList.size(); i++) {
                        if (bcCategoryList.get(i).getRadioCategoryName().equals(title)) {
                            Intent intent = new Intent(mActivity, RadioListActivity.class);
                            intent.putExtra("title", title);
                            // The category id goes as a string extra; if several categories share
                            // the title, one activity is started for each.
                            intent.putExtra("intent_id", bcCategoryList.get(i).getId() + "");
                            mActivity.startActivity(intent);
                        }
                    }
                }
                // The event name carries the adapter position, so the same group reports under
                // different names if rows are reordered or the banner shifts them.
                MobclickAgent.onEvent(mActivity, "android_click_broadmore_item_" + position);
            }

            @Override
            public void OnItemPlayClick(int position, int radioIndex, Radio xmlyRadio, boolean isPlay) {
                //点击播放
                CachePreviousPlayData.saveRadio("" + xmlyRadio.getDataId(), xmlyRadio.getCoverUrlLarge());
                // Clearing every flag first leaves at most one radio marked as playing after the
                // click.
                closeAllBtn();
                if (isPlay) {
                    // Adapter positions count the header view, so position 1 is index 0 of
                    // bcItemBeanList.
                    bcItemBeanList.get(position - 1).getIsPlays().set(radioIndex, true);
                    mPlayerManager.playActivityRadio(xmlyRadio);
                } else {
                    mPlayerManager.pause();
                }
                mBcAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnDetailClick(int position, int radioIndex, Radio xmlyRadio) {
                MobclickAgent.onEvent(mActivity, "android_click_broadinfo_item_" + position + "_content_" + radioIndex);

                //点击详情
                closeAllBtn();
                // The detail click marks the radio as playing in the list the same way a play
                // click does, though it does not start the player itself.
                bcItemBeanList.get(position - 1).getIsPlays().set(radioIndex, true);
                mBcAdapter.notifyDataSetChanged();

                //跳转播放详情页
                Intent intent = new Intent(mActivity, RadioPlayDetailActivity.class);
                intent.putExtra("intent_type", "radio");
                intent.putExtra("intent_id", xmlyRadio.getDataId() + "");
                mActivity.startActivity(intent);

            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, SearchActivity.class));
            }
        });
    }

    private void getXmlyRadioRankData() {
        Map<String, String> params = new HashMap<>();
        // Asks for three ranked radios, matching the three radios requested for each category.
        params.put("radio_count", "3");
        CommonRequest.getRankRadios(params, new IDataCallBack<RadioList>() {
            @Override
            public void onSuccess(@Nullable RadioList radioList) {
                // The row's tag is the literal hot title rather than the configured name; its play
                // flags all start false, unlike category rows, which check playRadioName.
                BroadcastItemBean broadcastItemBean = new BroadcastItemBean();
                broadcastItemBean.setTagName("热门电台");
                broadcastItemBean.setRadioList(radioList.getRadios());
                List<Boolean> isPlays = new ArrayList<>();
                for (int i = 0; i < radioList.getRadios().size(); i++) {
                    isPlays.add(false);
                }
                broadcastItemBean.setIsPlays(isPlays);
                sortItemData(broadcastItemBean);
            }

            @Override
            public void onError(int i, String s) {
                PrintLogUtil.log("<<LoadFail_TAG>>" + "热门电台");
                //异常
                mBcAdapter.setEmptyView(emptyView);
                mBcAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getXmlyRadioClassifyData() {
        Map<String, String> map = new HashMap<>();
        // Sent with an empty parameter map, so all radio categories are fetched and filtered here.
        CommonRequest.getRadioCategory(map, new IDataCallBack<RadioCategoryList>() {
            @Override
            public void onSuccess(RadioCategoryList radioCategoryList) {
                //筛选
                for (int i = 0; i < bcRadioList.size(); i++) {
                    for (int j = 0; j < radioCategoryList.getRadioCategories().size(); j++) {
                        if (radioCategoryList.getRadioCategories().get(j).getRadioCategoryName().equals(bcRadioList.get(i))) {
                            bcCategoryList.add(radioCategoryList.getRadioCategories().get(j));
                            break;
                        }
                    }
                }

                // Called once all categories are matched, and only after a successful response.
                getXmlyMyRadioData(bcCategoryList);


            }

            @Override
            public void onError(int i, String s) {
                PrintLogUtil.log("<<LoadFail_TAG>>" + "直播电台分类:" + "code:" + i);

                //异常
                mBcAdapter.setEmptyView(emptyView);
                mBcAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Issues one request per category at the same time; responses can come back in any order,
     * which is why sortItemData reorders rows by name.
     */
    private void getXmlyMyRadioData(List<RadioCategory> list) {
        //分别获取每个分组的前三个数据
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("radio_category_id", list.get(i).getId() + "");
            map.put("page", "1");
            // First page of three radios, so each row shows up to three radios.
            map.put("count", "3");
            // Read into a local before the request so each callback labels its row with its own
            // category name.
            String tagName = list.get(i).getRadioCategoryName();
            CommonRequest.getRadiosByCategory(map, new IDataCallBack<RadioListByCategory>() {
                @Override
                public void onSuccess(RadioListByCategory radioListByCategory) {
                    BroadcastItemBean broadcastItemBean = new BroadcastItemBean();
                    broadcastItemBean.setTagName(tagName);
                    broadcastItemBean.setRadioList(radioListByCategory.getRadios());
                    //判断 previous_play 播放状态
                    List<Boolean> isPlays = new ArrayList<>();
                    for (int j = 0; j < radioListByCategory.getRadios().size(); j++) {
                        // Compared by name, so every radio in the row that has the playing name is
                        // flagged.
                        if (radioListByCategory.getRadios().get(j).getRadioName().equals(playRadioName)) {
                            isPlays.add(true);
                        } else {
                            isPlays.add(false);
                        }
                    }
                    broadcastItemBean.setIsPlays(isPlays);
                    sortItemData(broadcastItemBean);
                }

                @Override
                public void onError(int i, String s) {
                    PrintLogUtil.log("<<LoadFail_TAG>>" + "直播电台列表" + " code:" + i);
                    //异常
                    mBcAdapter.setEmptyView(emptyView);
                    mBcAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    //排序
    private void sortItemData(BroadcastItemBean broadcastItemBean) {
        bcTempItemBeanList.add(broadcastItemBean);

        if (bcTempItemBeanList.size() == bcRadioList.size()) {
            //排序
            bcItemBeanList.clear();
            bcItemBeanList.addAll(bcTempItemBeanList);
            // For each name in order, a matching row is moved to index i and typed as an item.
            // Example with names [A, B] and rows [B, A]: at i=0, A found at 1 is moved to 0,
            // giving [A, B]; at i=1, B is already at 1 and stays. Rows whose tag matches no name
            // stay after the sorted ones and keep their type unchanged.
            for (int i = 0; i < bcRadioList.size(); i++) {
                for (int j = 0; j < bcItemBeanList.size(); j++) {
                    if (bcRadioList.get(i).equals(bcItemBeanList.get(j).getTagName())) {
                        BroadcastItemBean itemBean = bcItemBeanList.get(j);
                        itemBean.setType(BroadcastItemBean.TYPE_ITEM);
                        bcItemBeanList.remove(j);
                        bcItemBeanList.add(i, itemBean);
                    }
                }
            }
            if (adMobGenBannerView != null) {
                // The ad load starts only once the rows are ready, so the banner row is built at
                // the same moment as the list.
                adMobGenBannerView.loadAd();
                BroadcastItemBean bean = new BroadcastItemBean();
                bean.setType(BroadcastItemBean.TYPE_AD);
                bean.setAdMobGenBannerView(adMobGenBannerView);
                // The banner becomes the third row, or the last one if fewer than two rows exist.
                bcItemBeanList.add(Math.min(2, bcItemBeanList.size()), bean);
            }
            // Passes the same list object the adapter was built with, after the clear and addAll
            // above.
            mBcAdapter.setNewData(bcItemBeanList);


        }
    }

    /**
     * Stores the playing name when playing, and clears it otherwise, so rows loaded later mark only
     * a radio that plays. The flags on the current rows are reset either way.
     */
    public void refreshViewState(boolean isPlayIng, String name) {
        // Flags are cleared before the name check, so a stop call leaves no radio marked.
        closeAllBtn();
        playRadioName = "";
        if (isPlayIng) {
            playRadioName = name;
            for (int i = 0; i < bcItemBeanList.size(); i++) {
                if (bcItemBeanList.get(i).getType() == BroadcastItemBean.TYPE_ITEM) {
                    for (int k = 0; k < bcItemBeanList.get(i).getRadioList().size(); k++) {
                        // Prefixing an empty string turns a null radio name into the text "null"
                        // instead of throwing on equals.
                        if (("" + bcItemBeanList.get(i).getRadioList().get(k).getRadioName()).equals(name)) {
                            bcItemBeanList.get(i).getIsPlays().set(k, true);
                        }
                    }
                }
            }
        }
        // The adapter is null until initView has run, so this may be called before the view
        // exists.
        if (mBcAdapter != null) {
            mBcAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Only item rows are touched; the banner row is skipped.
     */
    private void closeAllBtn() {
        for (int i = 0; i < bcItemBeanList.size(); i++) {
            if (bcItemBeanList.get(i).getType() == BroadcastItemBean.TYPE_ITEM) {
                for (int k = 0; k < bcItemBeanList.get(i).getIsPlays().size(); k++) {
                    bcItemBeanList.get(i).getIsPlays().set(k, false);
                }
            }
        }
    }

    @Override
    public void initImmersionBar() {
        // Two builders are initialised in turn: the first enables keyboard handling, the second
        // sets dark status-bar text and dark navigation icons.
        ImmersionBar.with(this)
                .keyboardEnable(true) // 解决软键盘与底部输入框冲突问题
                .init();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .init();
    }

    /**
     * Called at the start of every initData, so each load or refresh destroys the previous banner
     * and builds a new one that sortItemData later places into the list.
     */
    private void initADBannerView(){
        if (adMobGenBannerView != null) {
            adMobGenBannerView.destroy();
        }
        adMobGenBannerView = new ADMobGenBannerView(mActivity);
        // Showing the close button makes onAdClose the path that takes the banner row out of the
        // list.
        adMobGenBannerView.setShowClose(true);
        adMobGenBannerView.setRefreshTime(30);
        adMobGenBannerView.setListener(new ADMobGenBannerAdListener(){
            @Override
            public void onADExposure() {
                PrintLogUtil.log("<<Banner>>" + "BroadCastFragment","广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 ::::: ");
            }

            @Override
            public void onADFailed(String value) {
                PrintLogUtil.log("<<Banner>>" + "BroadCastFragment","广告获取失败了 ::::: "+ value);

            }

            @Override
            public void onADReceiv() {
                PrintLogUtil.log("<<Banner>>" + "BroadCastFragment","广告获取成功了 ::::: ");
            }

            @Override
            public void onADClick() {
                PrintLogUtil.log("<<Banner>>" + "BroadCastFragment","广告被点击了 ::::: ");
            }

            @Override
            public void onAdClose() {
                PrintLogUtil.log("<<Banner>>" + "BroadCastFragment","广告被关闭了 ::::: ");
                // After destroying the banner, the row it was put in (the third, or the last of
                // fewer) is removed only if it holds the banner row (type 1).
                if (adMobGenBannerView != null){
                    adMobGenBannerView.destroy();
                }
                // Example: five rows with the banner at index 2 give min(2, 4) = 2; one group plus
                // the banner give min(2, 1) = 1, the index it was put at.
                int bannerIndex = Math.min(2, bcItemBeanList.size() - 1);
                if (bcItemBeanList.get(bannerIndex).getType() == BroadcastItemBean.TYPE_AD){
                    if (mBcAdapter != null){
                        // The adapter is told to stop showing the banner before the row is removed
                        // and the list redrawn.
                        mBcAdapter.setShowBannerAd(false);
                    }
                    bcItemBeanList.remove(bannerIndex);
                    mBcAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner last built by initADBannerView when the fragment is destroyed.
        if (adMobGenBannerView != null) {
            adMobGenBannerView.destroy();
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        // Returning true makes this fragment manage the bars through initImmersionBar.
        return true;
    }

}
