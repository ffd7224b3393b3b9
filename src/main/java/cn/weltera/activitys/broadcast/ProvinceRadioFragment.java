/*
 * Shows a paged, pull-to-refresh list of the radio stations of one province, fetched with
 * CommonRequest.getRadios, with information ads mixed in. A refresh clears both lists and loads
 * page 1, and each load-more asks for the next page. A successful response wraps each Radio in a
 * RadioItemBean, appends it to mRadioList and, wrapped again, to mRadioAdList, which backs the
 * adapter; the ad strategy is then handed mRadioAdList to insert ad entries. Both lists hold the
 * same RadioItemBean objects, so a play flag set through either one shows in both. Play-button
 * taps go to the CityRadioListActivity given through setCityRadioActivity, and row taps open
 * RadioPlayDetailActivity.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.weltera.R;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.entitiy.xmlybean.RadioItemAdBean;
import cn.weltera.entitiy.xmlybean.RadioItemBean;
import cn.weltera.utils.NumberUtils;
import cn.weltera.view.MySmartRefreshLayout;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brisafen.informationadload.BaseInformationAdLoadPositionStrategy;
import com.brisafen.informationadload.InformationAdDelegate;
import com.brisafen.informationadload.OffsetInformationAdLoadPositionStrategy;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own OnRefreshLoadMoreListener, so pull-down on the refresh layout reaches onRefresh
 * and pull-up reaches onLoadMore.
 */
public class ProvinceRadioFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;
    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;
    private View contentView;
    /**
     * Built on mRadioAdList itself, so an adapter position is also an index into that list.
     */
    private BaseQuickAdapter<RadioItemAdBean, BaseViewHolder> mAdapter;
    private List<RadioItemBean> mRadioList = new ArrayList<>();                //直播电台bean,从服务器获取的原始数据
    private List<RadioItemAdBean> mRadioAdList = new ArrayList<>();            //原始数据+广告后的数据
    /**
     * Filled from the "intent_province_name" argument and sent unchanged as the province_code
     * request parameter.
     */
    private String provinceCode = "";

    /**
     * Incremented before each request, so starting from 0 the first request asks for page 1;
     * onRefresh sets it back to 0.
     */
    private int pageNum = 0;     //分页page从 1开始
    /**
     * Not sent with the request; it only serves to detect the last page from the size of a
     * response.
     */
    private final int pageSize = 10;
    private boolean isNoMoreData = false;   //是否为最后一页
    private boolean isPlayer = false;   //用于传递是否播放状态
    /**
     * Receives every play or pause request made with a row's play icon.
     */
    private CityRadioListActivity cityRadioActivity;

    /**
     * Created in initADInforView; it places ad entries into mRadioAdList after each page, is reset
     * on refresh and destroyed in onDestroy.
     */
    private BaseInformationAdLoadPositionStrategy<RadioItemAdBean> mInformationAdLoadPositionStrategy;

    public void setCityRadioActivity(CityRadioListActivity cityRadioActivity) {
        this.cityRadioActivity = cityRadioActivity;
    }

    //当前播放电台名称
    private String playRadioName = "";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 复用已创建的视图
        if (contentView != null) {
            // A reused view must be detached from its old parent first, because a view can have
            // only one parent and adding it again would throw.
            ViewGroup viewGroup = (ViewGroup) contentView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(contentView);
            }
            return contentView;
        }
        contentView = setContentView(inflater, R.layout.fragment_province_radio, container, false);
        // Both values come from the arguments bundle; playRadioName picks the station that starts
        // with its play flag set.
        provinceCode = getArguments().getString("intent_province_name");
        playRadioName = getArguments().getString("intent_radio_name");

        //设置刷新框架
        mRefreshLayout.setOnRefreshLoadMoreListener(this);        //设置刷新
        // Starts the first load through the refresh layout, which calls onRefresh, instead of
        // calling initData directly.
        mRefreshLayout.autoRefresh();

        initADInforView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The multi-item adapter picks a row layout by each entry's type: station entries use
        // item_info and ad entries use view_admob_info.
        mAdapter = new BaseMultiItemQuickAdapter<RadioItemAdBean, BaseViewHolder>(mRadioAdList) {
            {
                //绑定 layout 对应的 viewType
                addItemType(RadioItemAdBean.TYPE_ITEM, R.layout.item_info);
                addItemType(RadioItemAdBean.TYPE_AD, R.layout.view_admob_info);
            }

            @Override
            protected void convert(BaseViewHolder holder, RadioItemAdBean item) {
                // A view type other than these two leaves the row unfilled.
                switch (holder.getItemViewType()) {
                    case RadioItemAdBean.TYPE_ITEM:
                        showItemView(holder, item.getRadioItemBean());
                        break;
                    case RadioItemAdBean.TYPE_AD:
                        //设置广告展示内容
                        showAdItemView(holder, item.getAdMobGenInformation());
                        break;
                }
            }
        };
        recyclerView.setAdapter(mAdapter);
        return contentView;
    }

    /**
     * Fills one station row and wires two click targets: the play icon toggles playback through
     * the activity, and the rest of the row marks the station as playing and opens its detail
     * screen.
     */
    private void showItemView(BaseViewHolder helper, RadioItemBean itemRadio) {
        String programName = "";
        // A null or empty program name shows placeholder text instead.
        if (itemRadio.getRadio().getProgramName() == null || "".equals(itemRadio.getRadio().getProgramName())) {
            programName = "暂无节目信息";
        } else {
            programName = itemRadio.getRadio().getProgramName();
        }

        BaseBitmap.displayLoadRound(mActivity, helper.getView(R.id.item_img), itemRadio.getRadio().getCoverUrlLarge(), R.mipmap.ic_bg_gray_loadfail, 4);
        helper.setText(R.id.item_title, "" + itemRadio.getRadio().getRadioName());
        helper.setText(R.id.item_intro, "正在播放:  " + programName);
        helper.setText(R.id.item_play_num, "" + NumberUtils.numberCount(itemRadio.getRadio().getRadioPlayCount()));

        ImageView playerImg = helper.getView(R.id.player);
        playerImg.setImageResource(itemRadio.isPlay() ? R.mipmap.ic_voice_play : R.mipmap.ic_voice_stop);

        playerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping clears only this station's flag; starting first clears the flag of
                // every station in mRadioList, so at most one row shows the playing icon.
                if (itemRadio.isPlay()) {
                    isPlayer = false;
                    itemRadio.setPlay(!itemRadio.isPlay());
                } else {
                    isPlayer = true;
                    for (int i = 0; i < mRadioList.size(); i++) {
                        mRadioList.get(i).setPlay(false);
                    }
                    itemRadio.setPlay(true);
                }

                //======================友盟统计播放按钮======================
                MobclickAgent.onEvent(mActivity, "android_click_radiolist_playbtn");
                if (itemRadio != null && itemRadio.getRadio() != null) {
                    // isPlayer tells the activity whether this tap starts or pauses the station.
                    cityRadioActivity.playOrPauseRadio(itemRadio.getRadio(), isPlayer);
                }
                // Redraws every row, because starting a station can change the icon of other rows
                // as well.
                mAdapter.notifyDataSetChanged();
            }
        });
        helper.getView(R.id.item_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only TYPE_ITEM entries are given a RadioItemBean in this code, so ad entries are
                // skipped.
                for (int i = 0; i < mRadioAdList.size(); i++) {
                    if (mRadioAdList.get(i).getType() == RadioItemAdBean.TYPE_ITEM) {
                        mRadioAdList.get(i).getRadioItemBean().setPlay(false);
                    }
                }
                int pos = helper.getAdapterPosition();
                // getAdapterPosition returns -1 when the holder is no longer tied to an adapter
                // position; the tap then does nothing.
                if (pos >= 0) {
                    mRadioAdList.get(pos).getRadioItemBean().setPlay(true);
                    mAdapter.notifyDataSetChanged();
                    // The detail screen receives the station's data id as a string, with the type
                    // "radio".
                    String radioId = "" + itemRadio.getRadio().getDataId();
                    Intent intent = new Intent(mActivity, RadioPlayDetailActivity.class);
                    intent.putExtra("intent_type", "radio");
                    intent.putExtra("intent_id", radioId);
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Puts the ad's own view into the row's ad_framelayout and renders it; if the ad has no view
     * yet, the row is left as it is.
     */
    private void showAdItemView(BaseViewHolder holder, IADMobGenInformation adMobGenInformation) {
        View adView = adMobGenInformation.getInformationAdView();
        if (adView != null) {
            FrameLayout flContainer = holder.getView(R.id.ad_framelayout);
            // The same ad already sits in this container, so returning here stops a later rebind
            // from adding and rendering it a second time.
            if (flContainer.getChildCount() > 0 && flContainer.getChildAt(0) == adView) {
                return;
            }
            if (flContainer.getChildCount() > 0) {
                flContainer.removeAllViews();
            }
            // The ad view may still sit in another row's container, and addView throws for a view
            // that already has a parent.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            flContainer.addView(adView);
            adMobGenInformation.render();
        }
    }


    /**
     * Clears the ad strategy, page counter and both lists before loading page 1; finish is called
     * at once and does not wait for the request to return.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mInformationAdLoadPositionStrategy.resetConfig();
        pageNum = 0;
        mRadioList.clear();
        mRadioAdList.clear();
        initData();
        mRefreshLayout.finish(0, true, false);
    }

    /**
     * Each call requests the page after the last one asked for; after two successful loads pageNum
     * is 2, so a load-more sends page 3.
     */
    private void initData() {
        pageNum++;
        Map<String, String> map = new HashMap<>();
        map.put("radio_type", "2"); // 表示省
        map.put("page", pageNum + "");//返回的recordlist的第几页
        map.put("province_code", provinceCode + "");
        CommonRequest.getRadios(map, new IDataCallBack<RadioList>() {
            @Override
            public void onSuccess(@Nullable RadioList object) {
                List<Radio> radios = object.getRadios();
                // A page of 10 radios keeps loading enabled and a page of 7 marks the end; a last
                // page of exactly 10 leaves loading enabled until a later request returns fewer.
                if (radios.size() < pageSize) {
                    isNoMoreData = true;
                } else {
                    isNoMoreData = false;
                }
                mRefreshLayout.setNoMoreData(isNoMoreData);
                for (int i = 0; i < radios.size(); i++) {
                    RadioItemBean radioItemBean = new RadioItemBean();
                    radioItemBean.setPlay(false);
                    radioItemBean.setRadio(radios.get(i));
                    //添加数据
                    mRadioList.add(radioItemBean);
                    // The name must match exactly, and every match on any page gets its flag set.
                    if (radioItemBean.getRadio().getRadioName().equals(playRadioName)) {
                        radioItemBean.setPlay(true);
                    }
                    RadioItemAdBean radioItemAdBean = new RadioItemAdBean();
                    radioItemAdBean.setRadioItemBean(radioItemBean);
                    radioItemAdBean.setType(RadioItemAdBean.TYPE_ITEM);
                    mRadioAdList.add(radioItemAdBean);
                }
                //在列表中插入广告
                mInformationAdLoadPositionStrategy.loadAd(mRadioAdList);
            }

            @Override
            public void onError(int i, String s) {
                // The page did not come, so the next load asks for it again.
                pageNum--;
                PrintToastUtil.showToast("数据获取失败,错误码:" + i);
            }
        });
    }

    /**
     * The delegate tells the strategy how to recognise, create and free ad entries and how to
     * redraw the list; the builder values are passed to the strategy as given.
     */
    private void initADInforView() {
        mInformationAdLoadPositionStrategy = new OffsetInformationAdLoadPositionStrategy.Builder<RadioItemAdBean>(mActivity,
                new InformationAdDelegate<RadioItemAdBean>() {
                    @Override
                    public void onRenderUI() {
                        // Redraws the whole list after ads have been placed or rendered.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean isAd(RadioItemAdBean item) {
                        return item.getType() == RadioItemAdBean.TYPE_AD;
                    }

                    @Override
                    public RadioItemAdBean createAdItemBean(IADMobGenInformation iadMobGenInformation) {
                        return new RadioItemAdBean(iadMobGenInformation);
                    }

                    @Override
                    public void releaseAd(RadioItemAdBean informationItemAdBean) {
                        // releaseAd frees the ad held by a list entry, while closeAd frees an ad
                        // given to it directly.
                        informationItemAdBean.getAdMobGenInformation().destroy();
                    }

                    @Override
                    public void closeAd(IADMobGenInformation iadMobGenInformation) {
                        iadMobGenInformation.destroy();
                    }
                })
                .setInformationAdType(0)
                .setInitLastPos(-1)
                .setShowClose(true)
                .setAdOffset(5)
                .build();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Appends the next page to both lists.
        initData();
        // isNoMoreData holds the result of the last response that has arrived, which may be the
        // previous page; the new page's answer sets the no-more-data state again when it comes.
        mRefreshLayout.finish(1, true, isNoMoreData);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.notifyLoadMoreToLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The strategy is made only in onCreateView, so it stays null if the view was never
        // created.
        if (mInformationAdLoadPositionStrategy != null) {
            mInformationAdLoadPositionStrategy.destroy();
        }
    }
}
