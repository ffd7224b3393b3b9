/*
 * Builds a discover screen: a vertical list of category rows, each holding up to three albums from
 * the Ximalaya open SDK, under a header of recommended categories, with an ad banner row mixed in.
 * Loading starts in onCreateView through initData, which reads the cached show configuration.
 * getXmlyCategoryData then requests all categories and splits them into header and list
 * categories, and getAlbumList sends one album request per list category. sortItemData gathers
 * those responses, and once every one has answered it orders the rows by the configured names,
 * inserts the banner and hands the list to the adapter. Pull to refresh clears the gathered state
 * and runs the same chain again.
 */
package cn.weltera.activitys.find;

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
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.activitys.search.SearchActivity;
import cn.weltera.cache.CacheShowData;
import cn.weltera.entitiy.ShowConfigEntity;
import cn.weltera.entitiy.xmlybean.FindItemBean;
import cn.weltera.http.Http4ParadigmBo;
import cn.weltera.view.MySmartRefreshLayout;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.util.PrintLogUtil;
import com.android.baseLib.view.FindViewId;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the refresh and load-more listener of mRefreshLayout in onCreateView, so pulling
 * the list calls onRefresh and onLoadMore.
 */
public class FindFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @FindViewId(id = R.id.recycler)
    private RecyclerView mRecyclerView;
    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;
    @FindViewId(id = R.id.search)
    private View searchView;
    private FindAdapter mFindAdapter;

    private List<ShowConfigEntity> showConfigList = new ArrayList<>();

    /**
     * Category names from the find_list entry, in configured order; they choose which categories
     * get album rows and also fix the order of those rows.
     */
    private List<String> findListNames = new ArrayList<>();
    /**
     * The find_recommend entry; its detail names select the header categories, and it is handed to
     * findHeadView together with them.
     */
    private ShowConfigEntity topConfig;
    /**
     * The find_likes content split on "&"; here it only has to be non-null for loading to go on.
     */
    private String[] findLikeArr;
    private List<Category> categoryHeadList = new ArrayList<>();
    /**
     * Categories matched to findListNames; its size is the number of album responses sortItemData
     * waits for.
     */
    private List<Category> categoryList = new ArrayList<>();
    private FindHeadView findHeadView;
    //发现Item 数据
    private List<FindItemBean> findItemList = new ArrayList<>();
    /**
     * Collects each album response, with null for a failed one, until the count reaches
     * categoryList.size().
     */
    private List<FindItemBean> findTemItemList = new ArrayList<>();
    private View emptyView;
    /**
     * Set to 0 on refresh and passed to finish; nothing else reads it.
     */
    private int loadType;
    private ADMobGenBannerView adMobGenBannerView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_find, container, false);
        // initView uses the view fields, so it runs after setContentView, and before initData,
        // whose callbacks fill the adapter it creates.
        initView();
        initData();
        MobclickAgent.onEvent(mActivity, "android_show_findView");
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        return view;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadType = 0;//刷新
        // The refresh indicator is finished at once, before any new data has been requested.
        mRefreshLayout.finish(loadType, true, false);
        // clearData has to run first, or initData would append the find_list names a second time,
        // and the old responses would make the size check in sortItemData come out wrong.
        clearData();
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //加载
        mRefreshLayout.finish(1, true, true);
    }

    private void clearData() {
        // Emptying the collected responses restarts the count that sortItemData compares against
        // categoryList.
        if (findTemItemList != null) {
            findTemItemList.clear();
        }
        if (showConfigList != null) {
            showConfigList.clear();
        }
        if (categoryHeadList != null) {
            categoryHeadList.clear();
        }
        if (categoryList != null) {
            categoryList.clear();
        }
        if (findListNames != null) {
            findListNames.clear();
        }
        // Reset so that initData's check needs a find_likes entry in the current configuration.
        findLikeArr = null;
    }

    private void initData() {
        // The banner is recreated before any request, so that sortItemData inserts this load's
        // view.
        initADBannerView();

        showConfigList = CacheShowData.getShowDataConfigList();
        // A null cache leaves the screen as it was and sends no request.
        if (showConfigList != null) {
            for (int i = 0; i < showConfigList.size(); i++) {
                if ("find_recommend".equals(showConfigList.get(i).getCategorykey())) {
                    topConfig = showConfigList.get(i);
                } else if ("find_likes".equals(showConfigList.get(i).getCategorykey())) {
                    findLikeArr = showConfigList.get(i).getContent().split("&");
                } else if ("find_list".equals(showConfigList.get(i).getCategorykey())) {
                    // Each detail name is appended in order, so the order in the configuration
                    // becomes the order of the rows.
                    for (int j = 0; j < showConfigList.get(i).getDetails().size(); j++) {
                        findListNames.add(showConfigList.get(i).getDetails().get(j).getName());
                    }
                }
            }
            // Category requests go out only when a find_recommend and a find_likes entry were
            // found and find_list names at least one category. clearData does not reset
            // topConfig, so a value from an earlier load still passes this check.
            if (topConfig == null) {
                return;
            }
            if (findLikeArr == null) {
                return;
            }
            if (findListNames == null || findListNames.size() <= 0) {
                return;
            }
            getXmlyCategoryData();
        }
    }

    private void initView() {
        // The adapter gets findItemList itself, which is why sortItemData refills that same list
        // instead of building a new one.
        mFindAdapter = new FindAdapter(R.layout.item_find, findItemList);

        findHeadView = new FindHeadView(mActivity);
        mFindAdapter.addHeaderView(findHeadView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mFindAdapter);

        // Shown by the adapter when a category or album request fails; the "go watch" button is
        // hidden because it has no use here.
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        mFindAdapter.bindToRecyclerView(mRecyclerView);
        ((ImageView) emptyView.findViewById(R.id.img_empty)).setImageResource(R.mipmap.ic_without_network);
        ((TextView) emptyView.findViewById(R.id.tv_hint)).setText("网络不给力哦~");
        emptyView.findViewById(R.id.tv_goto_watch).setVisibility(View.GONE);

        mFindAdapter.setFindClickListener(new FindAdapter.FindAdapterOnClickListener() {
            @Override
            public void OnTitleClick(int itemPosition, String tagName) {
                MobclickAgent.onEvent(mActivity, "android_click_findmore_item_" + itemPosition);
                //更多
                Intent intent = new Intent(mActivity, AlbumListActivity.class);
                // itemPosition is used as one past the findItemList index, so 1 opens the first
                // row's category list.
                intent.putExtra("title", findItemList.get(itemPosition - 1).getTagName());
                intent.putExtra("intent_id", findItemList.get(itemPosition - 1).getCategoryId() + "");

                mActivity.startActivity(intent);
            }

            @Override
            public void OnDetailClick(int itemPosition, int detailPosition, Album album) {
                // The event name carries both positions; row 2, album 0 gives
                // "android_click_findinfo_item_2_content_0".
                MobclickAgent.onEvent(mActivity, "android_click_findinfo_item_" + itemPosition + "_content_" + detailPosition);

                // The click is reported with the album id and the current time before the detail
                // screen opens.
                Http4ParadigmBo.uploadActionClickData(album.getId() + "", System.currentTimeMillis());

                Intent intent = new Intent(mActivity, AlbumDetailActivity.class);
                intent.putExtra("intent_id", album.getId() + "");

                mActivity.startActivity(intent);
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SearchActivity.class));
            }
        });
    }

    private void getXmlyCategoryData() {
        // With no parameters the request returns the full category list.
        CommonRequest.getCategories(null, new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList list) {
                // Each category is checked against both name sets, so it can land in both lists;
                // the break adds it at most once per list even if a name repeats.
                for (Category category : list.getCategories()) {
                    for (int i = 0; i < topConfig.getDetails().size(); i++) {
                        if (category.getCategoryName().equals(topConfig.getDetails().get(i).getName())) {
                            categoryHeadList.add(category);
                            break;
                        }
                    }

                    for (int i = 0; i < findListNames.size(); i++) {
                        if (category.getCategoryName().equals(findListNames.get(i))) {
                            categoryList.add(category);
                            break;
                        }
                    }
                }
                // The header is set even when no header names matched, in which case the list is
                // empty.
                findHeadView.setHeadCategoryList(categoryHeadList, topConfig);

                getAlbumList(categoryList);
            }

            @Override
            public void onError(int i, String s) {
                mFindAdapter.setEmptyView(emptyView);
                mFindAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getAlbumList(List<Category> categoryList) {
        // The requests all go out at once and may answer in any order; with an empty categoryList
        // nothing is sent and the rows are never rebuilt.
        for (int i = 0; i < categoryList.size(); i++) {
            // Kept final so that the callback can record which category a response belongs to.
            final Long categoryId = categoryList.get(i).getId();

            Map<String, String> paramsAlbum = new HashMap<>();

            paramsAlbum.put("category_id", String.valueOf(categoryId));  //分类ID
            paramsAlbum.put("calc_dimension", 1 + "");
            // Asks for three albums per category, which is the size of each row.
            paramsAlbum.put("count", 3 + "");
            final String tagName = categoryList.get(i).getCategoryName();
            CommonRequest.getAlbumList(paramsAlbum, new IDataCallBack<AlbumList>() {
                @Override
                public void onSuccess(@Nullable AlbumList albumList) {
                    FindItemBean item = new FindItemBean();
                    item.setTagName(tagName);
                    item.setHotAlbumList(albumList.getAlbums());
                    item.setCategoryId(categoryId + "");
                    sortItemData(item);
                }

                @Override
                public void onError(int i, String s) {
                    mFindAdapter.setEmptyView(emptyView);
                    mFindAdapter.notifyDataSetChanged();
                    sortItemData(null);
                }
            });

        }
    }

    /**
     * Fills the list only once one response has arrived for each category in categoryList (a failed
     * one as null, which is left out); until then responses just collect in findTemItemList.
     */
    private void sortItemData(FindItemBean item) {
        findTemItemList.add(item);
        // Example: with three categories the first two responses only collect, and the third makes
        // the sizes equal and builds the rows.
        if (findTemItemList.size() == categoryList.size()) {
            //排序
            findItemList.clear();
            findItemList.addAll(findTemItemList);
            // Drops every null left by failed requests before the rows are ordered.
            findItemList.removeAll(Collections.singleton(null));
            // Responses arrive in whatever order the requests finish, so each name i in
            // findListNames pulls its item to the next sorted index, so names with no item take no
            // place. Example: names [A,B,C], responses [C,A,B]; i=0 gives [A,C,B], i=1 gives [A,B,C].
            int sorted = 0;
            for (int i = 0; i < findListNames.size(); i++) {
                for (int j = 0; j < findItemList.size(); j++) {
                    if (findListNames.get(i).equals(findItemList.get(j).getTagName())) {
                        FindItemBean itemBean = findItemList.get(j);
                        // Only items whose tag matches a configured name get marked as normal
                        // rows.
                        itemBean.setType(FindItemBean.TYPE_ITEM);//普通条目
                        findItemList.remove(j);
                        findItemList.add(sorted++, itemBean);
                    }
                }
            }

            // The banner goes in as the third row (index 2), or last when fewer rows came back, and
            // not at all when none did.
            if (adMobGenBannerView != null && findItemList.size() > 0) {
                FindItemBean adItem = new FindItemBean();
                adItem.setType(FindItemBean.TYPE_AD);//广告条目
                adMobGenBannerView.loadAd();
                adItem.setAdMobGenBannerView(adMobGenBannerView);
                // Examples: with one row the banner goes to index 1, after it; with five rows it
                // goes to index 2.
                findItemList.add(Math.min(2, findItemList.size()), adItem);
            }

            // Passes the same list object the adapter already holds, after it has been refilled.
            mFindAdapter.setNewData(findItemList);
        }
    }

    private void initADBannerView() {
        // The banner refreshes every 30 seconds and shows a close button. The one of an earlier load
        // is released first.
        if (null != adMobGenBannerView) {
            adMobGenBannerView.destroy();
        }
        adMobGenBannerView = new ADMobGenBannerView(mActivity);
        adMobGenBannerView.setShowClose(true);//设置是否显示”关闭“按钮
        adMobGenBannerView.setRefreshTime(30);//设置刷新时间
        // These callbacks only log, except for the close callback, which also takes the banner row
        // out of the list.
        adMobGenBannerView.setListener(new ADMobGenBannerAdListener() {
            @Override
            public void onADExposure() {
                PrintLogUtil.log("<<Banner>>FindFragment", "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 ::::: ");
            }

            @Override
            public void onADFailed(String s) {
                PrintLogUtil.log("<<Banner>>FindFragment", "广告获取失败了 ::::: " + s);
            }

            @Override
            public void onADReceiv() {
                PrintLogUtil.log("<<Banner>>FindFragment", "广告获取成功了 ::::: ");
            }

            @Override
            public void onADClick() {
                PrintLogUtil.log("<<Banner>>FindFragment", "广告被点击了 ::::: ");
            }

            @Override
            public void onAdClose() {
                PrintLogUtil.log("<<Banner>>FindFragment", "广告被关闭了 ::::: ");
                if (null != adMobGenBannerView) {
                    adMobGenBannerView.destroy();
                }
                // Index 2, or the last one, is where sortItemData put the banner row, so closing
                // removes that position.
                findItemList.remove(Math.min(2, findItemList.size() - 1));
                mFindAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner view of the latest load when the fragment is destroyed.
        if (null != adMobGenBannerView) {
            adMobGenBannerView.destroy();//销毁ADMobGenBannerView
        }
    }
}
