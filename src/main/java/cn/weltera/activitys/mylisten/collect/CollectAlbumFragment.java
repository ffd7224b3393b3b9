/*
 * Shows the user's collected albums in a swipeable, refreshable list with a feed ad in the footer,
 * and runs an edit mode for deleting several albums at once. initData reads the cached id string,
 * fetches those albums in one batch request and rebuilds myCollectedAlbumList, the list the
 * adapter also holds, keeping earlier selections by id. The host calls onEditListener to toggle
 * edit mode, which shows each row's check box and the bottom bar. Check changes, select-all and
 * the confirm dialog then update the selection flags, the delete label and the cached collection.
 * Data and ad reload on every pull-to-refresh and every onResume.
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
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.cache.CacheCollectData;
import cn.weltera.entitiy.CollectAlumBean;
import cn.weltera.http.Http4ParadigmBo;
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
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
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
 * <pre>
 *     desc   :  收藏的条目
 * </pre>
 */
public class CollectAlbumFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        MyCollectFragment.OnEditClickListener, CollectActivity.OnEditClickListener{
    private static final String TAG = "CollectAlbum_ADMob";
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
    /**
     * Created in initView with myCollectedAlbumList as its data, so each change to that list is
     * shown once notifyDataSetChanged is called.
     */
    private CollectAlbumAdapter mAlbumAdapter;
    /**
     * Index i here is adapter row i: the only extra row is the ad footer, which comes after all
     * albums.
     */
    private List<CollectAlumBean> myCollectedAlbumList = new ArrayList<>();

    /**
     * Copied into each bean's isShowBtn, including the beans a later refresh builds.
     */
    private boolean isEdit = false;
    private MessageDialog messageDialog;

    private ADMobGenInformation adMobGenInformation;
    /**
     * The ad container inside footView; onADReceiv fills it and onADClose hides it.
     */
    private FrameLayout adFrameLayout;

    private View footView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRefreshLayout is used right after this call, so the annotated view fields have to be
        // bound by setContentView.
        View view = setContentView(inflater, R.layout.fragment_collection_station, container, false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Triggers onRefresh, which calls initData for the first load.
        mRefreshLayout.autoRefresh();

        // The host is MyCollectFragment when this is its page, otherwise CollectActivity.
        if (getParentFragment() != null) {
            ((MyCollectFragment)getParentFragment()).setOnEditClickListener(this);
        } else {
            ((CollectActivity) mActivity).setOnEditClickListener(this);
        }

        initView();
        return view;
    }
    private void initAdView() {
        // A new ad object is built on every initData call, which means every refresh and every
        // onResume. The one before it is destroyed first.
        if (adMobGenInformation != null) {
            adMobGenInformation.destroy();
        }
        adMobGenInformation = new ADMobGenInformation(mActivity, 6);
        adMobGenInformation.setShowClose(true);
        adMobGenInformation.setListener(new SimpleADMobGenInformationAdListener() {
            @Override
            public void onADReceiv(IADMobGenInformation ad) {
                Log.e(TAG, "信息流广告获取成功 ::::: " );
                // 广告加载成功，展示
                View adView = ad.getInformationAdView();
                if (adView != null) {
                    // 判断广告view是否已经被添加进容器
                    if (adFrameLayout.getChildCount() > 0 && adFrameLayout.getChildAt(0) == adView) {
                        return;
                    }
                    if (adFrameLayout.getChildCount() > 0) {
                        adFrameLayout.removeAllViews();
                    }
                    adFrameLayout.setVisibility(View.VISIBLE);
                    // A View may have only one parent, and adding it while it is still inside
                    // another ViewGroup throws, so it is detached first.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // 广告容器里添加广告view
                    adFrameLayout.addView(adView);
                    // render is called only after the view is in the container.
                    ad.render();
                }
            }

            @Override
            public void onADExposure(IADMobGenInformation ad) {
                /**
                 * 广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败
                 */
                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 	::::: " );
            }

            @Override
            public void onADClick(IADMobGenInformation ad) {
                /**
                 * 广告被点击回调
                 */
                Log.e(TAG, "广告被点击 ::::: " );
            }

            @Override
            public void onADFailed(String error) {
                /**
                 * 广告数据获取失败时回调
                 */
                Log.e(TAG, "广告数据获取失败时回调 ::::: "+error );
            }

            @Override
            public void onADClose(IADMobGenInformation ad) {
                /**
                 * 关闭广告并隐藏广告容器
                 */
                Log.e(TAG, "广告关闭事件回调 ::::: " );
                if (ad != null) {
                    ad.destroy();
                    // Only the container is hidden; the footer row stays in the adapter, and the
                    // next onADReceiv makes the container visible again.
                    adFrameLayout.setVisibility(View.GONE);
                }
            }
        });
        // The result arrives later through onADReceiv or onADFailed; onADFailed only logs, so on
        // failure the container is left as it was.
        adMobGenInformation.loadAd();
    }

    /**
     * Builds the swipe menus for each row; the left menu stays empty, so a row swipes only to one
     * delete button on the right.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity).setBackground(R.color.recycler_delete_menu_color)
                    .setImage(null)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(250)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The delete item is only added to album rows, not to the ad footer after them.
            if (position < myCollectedAlbumList.size()) {
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };

    private OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // 先关闭菜单
            menuBridge.closeMenu();
            // Index of the tapped menu item; 0 is the delete item, the only one the creator adds.
            int menuPosition = menuBridge.getPosition();
            if (menuPosition == 0) {
                // Removes the album from the cached collection first, then from the shown list;
                // position equals the list index because the footer comes last.
                CacheCollectData.cancelCollecteAlbum(""+myCollectedAlbumList.get(position).getAlbum().getId());
                myCollectedAlbumList.remove(position);
                mAlbumAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initView() {
        // One dialog is made here and reused; its button listeners are set again each time delete
        // is tapped.
        messageDialog = new MessageDialog(mActivity, mActivity.getResources().getString(R.string.confirm_delected));

        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        swipeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 设置菜单点击监听。
        swipeRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        mAlbumAdapter = new CollectAlbumAdapter(R.layout.item_info_collect, myCollectedAlbumList);

        // Inflated with no parent and added as the adapter footer, so it is the row after the last
        // album.
        footView = mInflater.inflate(R.layout.view_admob_info_collect, null);
        mAlbumAdapter.addFooterView(footView);
        adFrameLayout = footView.findViewById(R.id.ad_framelayout);

        swipeRecyclerView.setAdapter(mAlbumAdapter);

        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        mAlbumAdapter.bindToRecyclerView(swipeRecyclerView);

        // The empty view takes the place of the rows while myCollectedAlbumList is empty.
        mAlbumAdapter.setEmptyView(emptyView);
        TextView hintTv = emptyView.findViewById(R.id.tv_hint);
        hintTv.setText("没有收藏内容~");
        TextView gotoWatchTv = emptyView.findViewById(R.id.tv_goto_watch);
        gotoWatchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back through the MainActivity instance held by MyActivityManager.
                MainActivity mainActivity = (MainActivity) MyActivityManager.getInstance().get(MainActivity.class);
                mainActivity.gobackMainActivity(1);
            }
        });
        mAlbumAdapter.setOnSelectedListener(new CollectAlbumAdapter.OnSelectedListener() {
            @Override
            public void onSelected(boolean isChecked, int position) {
                // Stores the new state on the bean, then counts every selected bean again, e.g.
                // three albums with two checked give "删除(2)".
                myCollectedAlbumList.get(position).setSelected(isChecked);
                int selectCount = 0;
                for (int i = 0; i < myCollectedAlbumList.size(); i++) {
                    if (myCollectedAlbumList.get(i).isSelected()) {
                        selectCount++;
                    }
                }
                deleteTv.setText("删除(" + selectCount + ")");
                deleteTv.setTextColor(Color.parseColor("#FA4B48"));
            }

            @Override
            public void onItemClick(int position) {
                // Calls the click upload with the album id, then opens AlbumDetailActivity with
                // that id as a string under intent_id.
                Http4ParadigmBo.uploadActionClickData(myCollectedAlbumList.get(position).getAlbum().getId() + "", System.currentTimeMillis());

                Intent intent = new Intent(mActivity, AlbumDetailActivity.class);
                intent.putExtra("intent_id", myCollectedAlbumList.get(position).getAlbum().getId() + "");
                mActivity.startActivity(intent);
            }
        });
        selectAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flags change here; notifyDataSetChanged rebinds the rows so their check
                // boxes show it. The label uses the full list size because every album is now
                // selected.
                for (int i = 0; i < myCollectedAlbumList.size(); i++) {
                    myCollectedAlbumList.get(i).setSelected(true);
                }
                mAlbumAdapter.notifyDataSetChanged();
                deleteTv.setText("删除(" + myCollectedAlbumList.size() + ")");
                deleteTv.setTextColor(Color.parseColor("#FA4B48"));
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.show();
                // Both button listeners are replaced on each tap, so a confirm acts on the
                // selection as it is at that moment.
                messageDialog.setTvLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.setTvRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selected beans are gathered first and removed in one removeAll after the
                        // loop. Removing inside the index loop would shift later items: with
                        // indexes 1 and 2 selected, removing 1 moves the other to index 1, and i
                        // then steps past it.
                        List<CollectAlumBean> deleteList = new ArrayList<>();
                        for (int i = 0; i < myCollectedAlbumList.size(); i++) {
                            if (myCollectedAlbumList.get(i).isSelected()) {
                                CacheCollectData.cancelCollecteAlbum(""+myCollectedAlbumList.get(i).getAlbum().getId());
                                deleteList.add(myCollectedAlbumList.get(i));
                            }
                        }
                        myCollectedAlbumList.removeAll(deleteList);
                        // The label goes back to no count and the color used when nothing is
                        // selected, the same state a refresh with no selection leaves.
                        deleteTv.setText("删除");
                        deleteTv.setTextColor(Color.parseColor("#A8A8A8"));
                        mAlbumAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // initData returns before the batch request answers, so the refresh indicator is finished
        // at once rather than when the data arrives.
        initData();
        mRefreshLayout.finish(0, true, false);
    }

    /**
     * Loads a new ad, then the list; an empty id string from CacheCollectData means nothing is
     * collected.
     */
    private void initData() {

        initAdView();

        // When no ids are cached, no request is made and the list is emptied.
        String myCollectedIds = CacheCollectData.getCollectedAlbumIds();
        if (myCollectedIds.length() > 0) {
            Map<String, String> map = new HashMap<>();
            map.put("ids", myCollectedIds);
            // The whole id string is sent as the ids parameter of one batch request.
            CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
                @Override
                public void onSuccess(@Nullable BatchAlbumList batchAlbumList) {
                    // The list is rebuilt from the response. A bean stays selected if it was
                    // before, with its check box shown only in edit mode, and the label counts again.
                    List<String> selectedIds = new ArrayList<>();
                    // Selections are saved as id strings before the clear, because the rebuilt
                    // beans are new objects.
                    for (CollectAlumBean old : myCollectedAlbumList) {
                        if (old.isSelected()) {
                            selectedIds.add("" + old.getAlbum().getId());
                        }
                    }
                    myCollectedAlbumList.clear();
                    int selectCount = 0;
                    for (int i = 0; i < batchAlbumList.getAlbums().size(); i++) {
                        CollectAlumBean bean = new CollectAlumBean();
                        bean.setAlbum(batchAlbumList.getAlbums().get(i));
                        bean.setShowBtn(isEdit);
                        bean.setSelected(selectedIds.contains("" + bean.getAlbum().getId()));
                        selectCount += bean.isSelected() ? 1 : 0;
                        myCollectedAlbumList.add(bean);
                    }
                    // Example: ids 12 and 30 were selected before and the response holds 12 and
                    // 45, so 12 stays selected, the count is 1 and the label reads "删除(1)". With
                    // no match the label is plain "删除".
                    deleteTv.setText(selectCount > 0 ? "删除(" + selectCount + ")" : "删除");
                    deleteTv.setTextColor(Color.parseColor(selectCount > 0 ? "#FA4B48" : "#A8A8A8"));
                    mAlbumAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int code, String message) {
                    // On error the list and label are left as they were; only a toast is shown.
                    PrintToastUtil.showToast("数据获取失败");
                }
            });
        } else {
            myCollectedAlbumList.clear();
            deleteTv.setText("删除");
            deleteTv.setTextColor(Color.parseColor("#A8A8A8"));
            mAlbumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Nothing more is loaded, so load-more is ended as soon as it starts.
        mRefreshLayout.finish(1, true, true);
    }

    @Override
    public void onEditListener(int selectedPosition) {
        // Edit mode only turns on when there are items. With an empty list it can still be
        // turned off.
        if (myCollectedAlbumList.size() > 0 || isEdit) {
            // Turning edit mode off keeps each bean's selected flag; only the check boxes are
            // hidden.
            isEdit = !isEdit;
            for (int i = 0; i < myCollectedAlbumList.size(); i++) {
                myCollectedAlbumList.get(i).setShowBtn(isEdit);
            }
            // The bottom bar holds the select-all and delete buttons.
            bottomView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            mAlbumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads list and ad on every resume, so the list follows the cached ids whenever the
        // page comes back to the front.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last ad built by initAdView.
        if (adMobGenInformation != null) {
            adMobGenInformation.destroy();
        }
    }
}
