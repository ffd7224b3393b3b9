/*
 * Shows the stations the user has collected as a swipeable list, with an ad in the footer, an edit
 * mode for deleting several stations at once and play buttons that pass playback to the host.
 * Every pull-to-refresh and every resume reads the collected ids from the cache, fetches the
 * matching radios and rebuilds myCollectedRadioList. The list is kept across refreshes, and so are
 * the selection and edit flags. The host's edit button toggles edit mode through
 * onEditRadioListener. Deleting, by swipe or by the bottom bar, removes the id from the cache and
 * the row from the list.
 */
package cn.weltera.activitys.mylisten.collect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;
import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.mylisten.CollectActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.cache.CacheCollectData;
import cn.weltera.entitiy.CollectRadioBean;
import cn.weltera.view.MySmartRefreshLayout;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.dialog.MessageDialog;
import com.android.baseLib.manager.MyActivityManager;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏电台
 *
 * @类名: CollectStationFragment
 */
public class CollectStationFragment extends BaseFragment implements OnRefreshLoadMoreListener, MyCollectFragment.OnRadioClickListener,
        CollectActivity.OnRadioClickListener {

    /**
     * Log tag used only by the ad loader's callbacks.
     */
    private static final String TAG = "CollectRadio_ADMob";

    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;

    @FindViewId(id = R.id.swipeRecycler)
    private SwipeRecyclerView swipeRecyclerView;
    @FindViewId(id = R.id.ll_bottom_view)
    private View bottomView;
    @FindViewId(id = R.id.tv_selected_all)
    private TextView selectAllTv;
    @FindViewId(id = R.id.tv_delected)
    private TextView deleteTv;
    private CollectStationAdapter mStationAdapter;
    /**
     * The adapter is built over this same list object, so every change here is shown after
     * notifyDataSetChanged. Station rows use the list's indices, and the ad footer comes after the
     * last one.
     */
    private List<CollectRadioBean> myCollectedRadioList = new ArrayList<>();
    /**
     * Edit mode flag, flipped by onEditRadioListener and copied into each row's show-button flag
     * when a refresh rebuilds the list.
     */
    private boolean isEdit = false;
    private MessageDialog messageDialog;
    /**
     * Radio id, as a string, whose row is marked as playing whenever the list is rebuilt.
     */
    private String playRadioId = "";
    /**
     * Null when the fragment is hosted by CollectActivity. Play calls and listener registration
     * choose their target by this value.
     */
    private MyCollectFragment myCollectFragment;

    //=============================获取广播广告====================================
    private ADMobGenInformation adMobGenInformation;
    private View footView;
    private FrameLayout adFrameLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mContentView = setContentView(inflater, R.layout.fragment_collection_station, container, false);
        // The listener is set before autoRefresh so the first refresh reaches onRefresh and loads
        // the data.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.autoRefresh();
        // The host is MyCollectFragment when this is its page, otherwise CollectActivity, which
        // takes the same edit listener and play calls.
        myCollectFragment = (MyCollectFragment) getParentFragment();
        if (myCollectFragment != null) {
            myCollectFragment.setMyRadioEditListener(this);
        } else {
            ((CollectActivity) mActivity).setMyRadioEditListener(this);
        }
        // Arguments must be set before the fragment is attached. Either host puts this key in a
        // Bundle. A missing Bundle throws here.
        playRadioId = getArguments().getString("intent_radio_id");
        // Runs after playRadioId is read, and builds the adapter that the first fetch fills.
        initView();
        return mContentView;
    }

    private void initView() {
        // One confirm dialog is reused for every bulk delete. Its button handlers are set again
        // each time it is shown.
        messageDialog = new MessageDialog(mActivity, mActivity.getResources().getString(R.string.confirm_delected));
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));// 布局管理器。
        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);// 添加菜单。
        swipeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        mStationAdapter = new CollectStationAdapter(R.layout.item_info_collect, myCollectedRadioList);
        //=============================获取广播广告====================================
        footView = mInflater.inflate(R.layout.view_admob_info_collect, null);
        mStationAdapter.addFooterView(footView);
        adFrameLayout = footView.findViewById(R.id.ad_framelayout);
        swipeRecyclerView.setAdapter(mStationAdapter);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        mStationAdapter.bindToRecyclerView(swipeRecyclerView);
        mStationAdapter.setEmptyView(view);
        ((TextView) view.findViewById(R.id.tv_hint)).setText("没有收藏内容~");
        // The empty view's button returns to the main activity's first tab. The activity is found
        // through the activity manager.
        view.findViewById(R.id.tv_goto_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity = (MainActivity) MyActivityManager.getInstance().get(MainActivity.class);
                mainActivity.gobackMainActivity(0);
            }
        });
        mStationAdapter.setRadioOnSelectedListener(new CollectStationAdapter.OnRadioSelectedListener() {
            @Override
            public void onSelected(boolean isChecked, int position) {
                // The count is worked out again from every row, not kept up to date step by step.
                // With three rows and rows 0 and 2 selected, the label reads 删除(2).
                myCollectedRadioList.get(position).setSelected(isChecked);
                int selectNum = 0;
                for (int i = 0; i < myCollectedRadioList.size(); i++) {
                    if (myCollectedRadioList.get(i).isSelected()) {
                        selectNum += 1;
                    }
                }
                deleteTv.setText("删除(" + selectNum + ")");
                deleteTv.setTextColor(Color.parseColor("#FA4B48"));
            }

            @Override
            public void onItemClick(int position) {
                // Opens the detail screen as a radio, with the station id passed as a string.
                Intent intent = new Intent(mActivity, RadioPlayDetailActivity.class);
                intent.putExtra("intent_type", "radio");
                intent.putExtra("intent_id", "" + myCollectedRadioList.get(position).getRadio().getDataId());
                mActivity.startActivity(intent);
            }

            @Override
            public void onPlayClick(int position, Radio radio, boolean radioPlaying) {
                // Every row's play flag is cleared, then only the tapped row gets radioPlaying. A
                // pause tap leaves no row marked as playing.
                for (int i = 0; i < myCollectedRadioList.size(); i++) {
                    myCollectedRadioList.get(i).setPlay(false);
                    if (position == i) {
                        myCollectedRadioList.get(i).setPlay(radioPlaying);
                    }
                }
                // Playback itself is handled by the host, which receives the same radio and flag.
                if (myCollectFragment != null) {
                    myCollectFragment.playRadio(radio, radioPlaying);
                } else {
                    ((CollectActivity) mActivity).playRadio(radio, radioPlaying);
                }
                mStationAdapter.notifyDataSetChanged();
            }
        });
        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is selected, so the count in the label is just the list size.
                for (int i = 0; i < myCollectedRadioList.size(); i++) {
                    myCollectedRadioList.get(i).setSelected(true);
                }
                mStationAdapter.notifyDataSetChanged();
                deleteTv.setText("删除(" + myCollectedRadioList.size() + ")");
                deleteTv.setTextColor(Color.parseColor("#FA4B48"));
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.show();
                messageDialog.setTvLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.setTvRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Matches are gathered first and removed afterwards. Removing inside the
                        // index loop would shift later rows and skip some of them. Each id is
                        // cancelled in the cache before its row leaves the list.
                        List<CollectRadioBean> selectRadio = new ArrayList<>();
                        for (int i = 0; i < myCollectedRadioList.size(); i++) {
                            if (myCollectedRadioList.get(i).isSelected()) {
                                CacheCollectData.cancelCollecteRadio("" + myCollectedRadioList.get(i).getRadio().getDataId());
                                selectRadio.add(myCollectedRadioList.get(i));
                            }
                        }
                        myCollectedRadioList.removeAll(selectRadio);
                        // Nothing is selected any more, so the label drops its count.
                        deleteTv.setText("删除");
                        deleteTv.setTextColor(Color.parseColor("#A8A8A8"));
                        mStationAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        initData();
        // Closes the refresh indicator at once. initData's request finishes later in its callback,
        // so the list updates after the spinner has stopped.
        mRefreshLayout.finish(0, true, false);
    }

    /**
     * Runs on every pull-to-refresh and every resume. Each run builds a new ad loader, destroying
     * the one before, and fetches the list again.
     */
    private void initData() {
        initAdView();

        // The id string from the cache is sent unchanged as the request's ids parameter.
        String collectedRadioIds = CacheCollectData.getCollectedRadioIds();
        // With no cached ids, no request is made and the list is emptied.
        if (collectedRadioIds.length() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put("ids", collectedRadioIds);
            CommonRequest.getRadiosByIds(params, new IDataCallBack<RadioListById>() {
                @Override
                public void onSuccess(@Nullable RadioListById radioListById) {
                    // Each reply replaces the whole list. An item stays selected if it was before,
                    // with its edit button shown only in edit mode, and the label counts again.
                    List<String> selectedIds = new ArrayList<>();
                    // Selection is remembered by id string, not by position, so it survives a
                    // reply in a new order. If id 42 was selected and the reply has 42, that row
                    // is selected again and the label reads 删除(1).
                    for (CollectRadioBean old : myCollectedRadioList) {
                        if (old.isSelected()) {
                            selectedIds.add("" + old.getRadio().getDataId());
                        }
                    }
                    myCollectedRadioList.clear();
                    int selectNum = 0;
                    for (int i = 0; i < radioListById.getRadios().size(); i++) {
                        CollectRadioBean bean = new CollectRadioBean();
                        bean.setRadio(radioListById.getRadios().get(i));
                        bean.setShowBtn(isEdit);
                        bean.setSelected(selectedIds.contains("" + bean.getRadio().getDataId()));
                        selectNum += bean.isSelected() ? 1 : 0;
                        bean.setPlay(false);
                        // The play mark comes from the id string compared with playRadioId, not
                        // from the previous list.
                        if (("" + bean.getRadio().getDataId()).equals(playRadioId)) {
                            bean.setPlay(true);
                        }
                        myCollectedRadioList.add(bean);
                    }
                    deleteTv.setText(selectNum > 0 ? "删除(" + selectNum + ")" : "删除");
                    deleteTv.setTextColor(Color.parseColor(selectNum > 0 ? "#FA4B48" : "#A8A8A8"));
                    mStationAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int i, String s) {
                    // On failure the current list and label are left as they were, and only a
                    // toast is shown.
                    PrintToastUtil.showToast("数据获取失败");
                }
            });
        } else {
            myCollectedRadioList.clear();
            deleteTv.setText("删除");
            deleteTv.setTextColor(Color.parseColor("#A8A8A8"));
            mStationAdapter.notifyDataSetChanged();
        }
    }

    private void initAdView() {
        // A new loader is created on every call, and any earlier one is destroyed.
        if (adMobGenInformation != null) {
            adMobGenInformation.destroy();
        }
        // The loader is tied to the activity, and its listener places each received ad view into
        // the footer container.
        adMobGenInformation = new ADMobGenInformation(mActivity, 6);
        adMobGenInformation.setShowClose(true);//信息流广告添加一个关闭按钮
        adMobGenInformation.setListener(new SimpleADMobGenInformationAdListener() {
            @Override
            public void onADReceiv(IADMobGenInformation ad) {
                Log.e(TAG, "信息流广告获取成功 ::::: ");
                View bannerView = ad.getInformationAdView();
                if (null != bannerView) {
                    // If the received view is already shown, nothing is done, so the same ad is
                    // neither added nor rendered twice.
                    if (adFrameLayout.getChildCount() > 0 && adFrameLayout.getChildAt(0) == bannerView) {
                        return;
                    }
                    if (adFrameLayout.getChildCount() > 0) {
                        adFrameLayout.removeAllViews();
                    }
                    adFrameLayout.setVisibility(View.VISIBLE);//在需要展示广告的地方设为可见
                    // An Android view can have only one parent, and addView throws if the view is
                    // still attached somewhere else, so it is detached first.
                    if (null != bannerView.getParent()) {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                    }
                    adFrameLayout.addView(bannerView);
                    ad.render();
                }
            }

            @Override
            public void onADExposure(IADMobGenInformation observer) {
                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 \t::::: ");
            }

            @Override
            public void onADClick(IADMobGenInformation observer) {
                Log.e(TAG, "广告被点击 ::::: ");
            }

            @Override
            public void onADFailed(String error) {
                Log.e(TAG, "广告数据获取失败时回调 ::::: " + error);
            }

            @Override
            public void onADClose(IADMobGenInformation observer) {
                Log.e(TAG, "广告关闭事件回调 ::::: ");
                // A closed ad is destroyed and its container hidden. The container is made visible
                // again only when a later ad is received, after the next refresh or resume.
                if (null != observer) {
                    observer.destroy();
                    adFrameLayout.setVisibility(View.GONE);//在需要展示广告的地方设为不可见
                }
            }
        });
        adMobGenInformation.loadAd();
        //=============================获取广播广告====================================
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The list has no paging, so load-more ends at once.
        mRefreshLayout.finish(1, true, true);
    }

    /**
     * 左滑菜单：创建菜单
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                    .setBackground(R.color.recycler_delete_menu_color)
                    .setImage(null)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(250)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The delete item is added only to station rows, so the ad footer after them gets no
            // swipe menu.
            if(position<myCollectedRadioList.size()){
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };


    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu is closed before the row is removed. Index 0 is the only menu item, delete,
            // and position is the row's adapter position.
            menuBridge.closeMenu();
            int menuPosition = menuBridge.getPosition();
            if (menuPosition == 0) {
                // Should the position fall outside the list, the resulting exception becomes a
                // toast instead of a crash.
                try {
                    CacheCollectData.cancelCollecteRadio("" + myCollectedRadioList.get(position).getRadio().getDataId());
                    myCollectedRadioList.remove(position);
                    mStationAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    PrintToastUtil.showToast("发生未知错误，删除失败");
                }
            }
        }
    };

    @Override
    public void onEditRadioListener() {
        // With an empty list, edit mode does not turn on, but it can still be turned off.
        if (myCollectedRadioList.size() > 0 || isEdit) {
            isEdit = !isEdit;
            for (int i = 0; i < myCollectedRadioList.size(); i++) {
                myCollectedRadioList.get(i).setShowBtn(isEdit);
            }
            // The bottom bar with select-all and delete is shown only in edit mode.
            bottomView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            mStationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching again on every resume keeps the list matched to the collected ids in the cache.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last ad loader is destroyed along with the fragment.
        if (adMobGenInformation != null) {
            adMobGenInformation.destroy();
        }
    }
}
