/*
 * Shows a scrolling list of albums with feed ads mixed in, and picks its data source from the
 * intent extras. A "猜你喜欢" title loads guess-you-like albums, a "相关推荐" title loads related albums,
 * and any other title with a non-empty id pages through a category 20 albums at a time. A refresh
 * resets the page counter and the ad strategy, clears the shared row list, then calls initData,
 * which increments the page and requests data. Each request callback appends rows to myAlbumList,
 * the list the adapter displays, and hands that list to the ad strategy so it can insert ad rows.
 * Load-more repeats initData until isNoMoreData is set.
 */
package cn.weltera.activitys.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.weltera.R;
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.activitys.playdetails.AlbumPlayDetailActivity;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.entitiy.xmlybean.AlbumItemAdBean;
import cn.weltera.http.Http4ParadigmBo;
import cn.weltera.utils.ArrayUtil;
import cn.weltera.utils.NumberUtils;
import cn.weltera.view.CircleImageView;
import cn.weltera.view.MySmartRefreshLayout;
import cn.weltera.view.SimpleRoundProgress;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.manager.MyActivityManager;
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
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.RelativeAlbums;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumListActivity extends MyActivity implements OnRefreshLoadMoreListener{

    @FindViewId(id = R.id.recycler)
    private RecyclerView recyclerView;
    @FindViewId(id = R.id.title)
    private TextView titleTv;
    @FindViewId(id = R.id.player)
    private CircleImageView playerImg;
    @FindViewId(id = R.id.refreshLayout)
    private MySmartRefreshLayout mRefreshLayout;
    @FindViewId(id = R.id.srp_stroke_inner)
    private SimpleRoundProgress mSimpleRoundProgress;

    /**
     * The meaning of id depends on the title: a category id for paged lists, album ids passed to a
     * batch lookup for "猜你喜欢", and the album whose related albums are fetched for "相关推荐".
     */
    private String id,title;

    /**
     * pageNum is the last page requested and is 0 before the first load. pageSize is both the
     * request size and the threshold that decides whether more pages exist.
     */
    private int pageNum = 0,pageSize = 20;
    private boolean isNoMoreData = false;//没有更多数据
    /**
     * This is the adapter's backing list and is also passed to the ad strategy, so it holds album
     * rows and ad rows side by side. It is cleared on refresh and only appended to otherwise.
     */
    private List<AlbumItemAdBean> myAlbumList = new ArrayList<>();
    private BaseQuickAdapter<AlbumItemAdBean, BaseViewHolder> mAdapter;
    private BaseInformationAdLoadPositionStrategy<AlbumItemAdBean> mInformationAdLoadPositionStrategy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radiolist);
        // The player button and its progress ring are shown before the extras are read, and
        // initBtnView later sets their cover image.
        showCircleBtnView(playerImg,mSimpleRoundProgress);

        id = getIntent().getStringExtra("intent_id");
        title = getIntent().getStringExtra("title");
        titleTv.setText(title);
        initView();
        // The ad strategy must exist before autoRefresh, because onRefresh calls resetConfig on
        // it. initView must run first so that mAdapter is set when the strategy's onRenderUI
        // fires.
        initADInforView();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.autoRefresh();
    }

    private void initView() {
        initBtnView();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Item type TYPE_ITEM is an album row and TYPE_AD an ad row, as the data code sets them and
        // isAd checks them.
        mAdapter = new BaseMultiItemQuickAdapter<AlbumItemAdBean, BaseViewHolder>(myAlbumList) {
            {
                addItemType(AlbumItemAdBean.TYPE_ITEM, R.layout.item_info_album);
                addItemType(AlbumItemAdBean.TYPE_AD, R.layout.view_admob_info);
            }
            @Override
            protected void convert(BaseViewHolder helper, final AlbumItemAdBean item) {
                switch (helper.getItemViewType()) {
                    case AlbumItemAdBean.TYPE_ITEM:
                        showItemView(helper, item.getAlbum());
                        // A show event carrying the album id and the current time is uploaded
                        // every time a row is bound, so rebinding a row during scrolling reports
                        // it again.
                        Http4ParadigmBo.uploadActionShowData(item.getAlbum().getId()+"",System.currentTimeMillis());
                        break;
                    case AlbumItemAdBean.TYPE_AD:
                        showAdItemView(helper, item.getAdMobGenInformation());
                        break;
                }
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void showItemView(BaseViewHolder helper, final Album item) {
        BaseBitmap.displayLoadRound(mActivity, helper.getView(R.id.img_logo), item.getCoverUrlMiddle(),R.mipmap.ic_bg_gray_loadfail,4);
        helper.setText(R.id.album_title,item.getAlbumTitle()+"");
        helper.setText(R.id.album_intro,item.getAlbumIntro()+"");
        helper.setText(R.id.listener_number,NumberUtils.numberCount(item.getPlayCount()));
        helper.setText(R.id.track_count,item.getIncludeTrackCount()+"集");
        helper.getView(R.id.rl_find_item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the activity manager holds an open AlbumPlayDetailActivity, it is finished
                // before the album detail screen is started.
                AlbumPlayDetailActivity activity = (AlbumPlayDetailActivity) MyActivityManager.getInstance().get(AlbumPlayDetailActivity.class);
                if(activity != null){
                    activity.finish();
                }

                MobclickAgent.onEvent(mActivity,"android_click_albumlist");
                Http4ParadigmBo.uploadActionClickData(item.getId()+"",System.currentTimeMillis());
                Intent intent = new Intent(mActivity,AlbumDetailActivity.class);
                intent.putExtra("intent_id",item.getId()+"");
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 展示信息流广告View
     */
    private void showAdItemView(BaseViewHolder helper, IADMobGenInformation iadMobGenInformation) {
        // When the ad has no view, nothing is done and the row keeps whatever the slot already
        // holds.
        View informationAdView = iadMobGenInformation.getInformationAdView();
        if(informationAdView != null){
            FrameLayout frameLayout = helper.getView(R.id.ad_framelayout);
            // If this exact ad view is already in the slot, the method returns early, which skips
            // both re-adding and calling render again.
            if(frameLayout.getChildCount() > 0 && frameLayout.getChildAt(0) == informationAdView){
                return;
            }
            if(frameLayout.getChildCount() > 0){
                frameLayout.removeAllViews();
            }
            // A View may have only one parent, so the ad view is detached from the row it was last
            // shown in before addView. Otherwise addView would throw when a recycled row shows the
            // same ad.
            if(informationAdView.getParent() != null){
                ((ViewGroup) informationAdView.getParent()).removeView(informationAdView);
            }
            frameLayout.addView(informationAdView);
            iadMobGenInformation.render();
        }
    }

    private void initBtnView() {
        // The cached image of the last played item is shown first. If playback is running, it is
        // replaced by the large cover of the current track in the player's list.
        String coverLarge = CachePreviousPlayData.getPlayerImage();
        BaseBitmap.displayLoad(mActivity,playerImg,coverLarge,R.mipmap.ic_default_player);
        if (xmPlayerManager.isPlaying()){
            int currentIndex = xmPlayerManager.getCurrentIndex();
            Track track = xmPlayerManager.getCommonTrackList().getTracks().get(currentIndex);
            BaseBitmap.displayLoad(mActivity,playerImg,track.getCoverUrlLarge(),R.mipmap.ic_default_player);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ads are reset and the list is cleared before initData, so the refreshed list starts from
        // page 1 with no leftover ad rows.
        mInformationAdLoadPositionStrategy.resetConfig();
        pageNum = 0;
        myAlbumList.clear();
        initData();
        mRefreshLayout.finish(0, true,false);
    }

    private void initData() {
        // The page is incremented before the request, so the first call asks for page 1 and each
        // load-more asks for the next page.
        pageNum ++ ;
        // This is the paged category branch. It is taken only when id is non-empty and the title
        // is neither of the two special titles.
        if(id != null && !id.equals("") && !title.equals("猜你喜欢") && !title.equals("相关推荐")){
            Map<String,String> map = new HashMap<>();
            map.put("category_id",String.valueOf(id));
            map.put("calc_dimension","1");
            map.put("page",""+pageNum);
            map.put("count",""+pageSize);
            CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
                @Override
                public void onSuccess(@Nullable AlbumList albumList) {
                    // For example, with pageSize 20, a page of 20 albums keeps load-more enabled,
                    // while a page of 13 sets isNoMoreData so the next load-more only ends the
                    // footer.
                    if(albumList.getAlbums().size() < pageSize){
                        isNoMoreData = true;
                    }else {
                        isNoMoreData = false;
                    }
                    addAlbums(albumList.getAlbums());
                    mInformationAdLoadPositionStrategy.loadAd(myAlbumList);
                }

                @Override
                public void onError(int i, String s) {
                    PrintToastUtil.showToast("数据加载失败");
                }
            });
        }else if(title.equals("猜你喜欢")){
            // The guess-you-like list is a single fetch, so load-more is turned off at once.
            isNoMoreData = true;
            // The albums named in id are fetched first and put at the top. Their ids are then
            // passed on so the guess-you-like results skip them. On error, or when id is empty,
            // the guess-you-like list is fetched without filtering.
            if(id != null && !id.equals("")){
                Map<String,String> map = new HashMap<>();
                map.put("ids",id);
                CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
                    @Override
                    public void onSuccess(@Nullable final BatchAlbumList batchAlbumList) {
                        addAlbums(batchAlbumList.getAlbums());
                        List<String> ids = ArrayUtil.strToList(id);
                        guessLikeXmlyData(ids);
                    }
                    @Override
                    public void onError(int i, String s) {
                        guessLikeXmlyData(null);
                    }
                });
            }else {
                guessLikeXmlyData(null);
            }
        }else if(title.equals("相关推荐")){
            // Related recommendations also arrive in one fetch, so paging is turned off here as
            // well.
            isNoMoreData = true;
            // The albums listed in the intent_id_4para extra are shown first. The related albums
            // are still looked up by id inside recommendXmlyData.
            String intent_id_4para = getIntent().getStringExtra("intent_id_4para");
            if(!intent_id_4para.equals("")){
                Map<String,String> map = new HashMap<>();
                map.put("ids",intent_id_4para);
                CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
                    @Override
                    public void onSuccess(@Nullable BatchAlbumList batchAlbumList) {
                        addAlbums(batchAlbumList.getAlbums());
                        // The albums just added are left out of the related ones.
                        List<String> ids = ArrayUtil.strToList(intent_id_4para);
                        recommendXmlyData(ids);
                    }

                    @Override
                    public void onError(int i, String s) {
                        recommendXmlyData(null);
                    }
                });
            }else {
                recommendXmlyData(null);
            }


        }
    }

    // 获取猜你喜欢专辑, 过滤掉ids中已有的专辑
    private void guessLikeXmlyData(final List<String> ids){
        Map<String,String> map = new HashMap<>();
        // Up to 50 liked albums are requested in a single call.
        map.put("like_count",50+"");
        CommonRequest.getGuessLikeAlbum(map, new IDataCallBack<GussLikeAlbumList>() {
            @Override
            public void onSuccess(@Nullable GussLikeAlbumList albumList) {
                for(int i = 0; i < albumList.getAlbumList().size(); i ++){
                    AlbumItemAdBean adb = new AlbumItemAdBean();
                    Album album = albumList.getAlbumList().get(i);
                    // Albums with a null or empty title are not added.
                    if( album.getAlbumTitle() != null && !album.getAlbumTitle().equals("") ){
                        adb.setAlbum(album);
                        adb.setType(AlbumItemAdBean.TYPE_ITEM);
                        myAlbumList.add(adb);
                    }
                    // When the album's id, turned into a string, equals any entry of ids, the
                    // entry just added is removed again. This leaves out albums already shown from
                    // the batch lookup.
                    if(ids != null){
                        for(int k = 0; k < ids.size(); k++){
                            if(ids.get(k).equals(album.getId()+"")){
                                myAlbumList.remove(adb);
                            }
                        }

                    }

                }
                // The ad strategy is run over the whole list once the guess-you-like rows are in.
                mInformationAdLoadPositionStrategy.loadAd(myAlbumList);
            }

            @Override
            public void onError(int i, String s) {
                PrintToastUtil.showToast("数据加载失败");
            }
        });
    }

    /**
     * This works like guessLikeXmlyData but fetches albums related to id. Rows with empty titles
     * are dropped the same way, as are rows whose ids appear in ids.
     */
    private void recommendXmlyData(final List<String> ids){
        Map<String,String> map = new HashMap<>();
        map.put("albumId",id);
        CommonRequest.getRelativeAlbums(map, new IDataCallBack<RelativeAlbums>() {
            @Override
            public void onSuccess(@Nullable RelativeAlbums albumList) {
                for(int i = 0; i < albumList.getRelativeAlbumList().size(); i ++){
                    AlbumItemAdBean adb = new AlbumItemAdBean();
                    Album album = albumList.getRelativeAlbumList().get(i);
                    if( album.getAlbumTitle() != null && !album.getAlbumTitle().equals("") ){
                        adb.setAlbum(album);
                        adb.setType(AlbumItemAdBean.TYPE_ITEM);
                        myAlbumList.add(adb);
                    }
                    if(ids != null){
                        for(int k = 0; k < ids.size(); k++){
                            if(ids.get(k).equals(album.getId()+"")){
                                myAlbumList.remove(adb);
                            }
                        }
                    }
                }
                mInformationAdLoadPositionStrategy.loadAd(myAlbumList);
            }
            @Override
            public void onError(int i, String s) {
                PrintToastUtil.showToast("数据加载失败");
            }
        });
    }

    // 数据处理
    private void addAlbums(List<Album> albumList){
        for(int i = 0 ; i < albumList.size(); i ++){
            AlbumItemAdBean adb = new AlbumItemAdBean();
            adb.setAlbum(albumList.get(i));
            adb.setType(AlbumItemAdBean.TYPE_ITEM);
            myAlbumList.add(adb);
        }
    }

    /**
     * 初始化信息流广告,并设置广告规则
     */
    private void initADInforView() {
        mInformationAdLoadPositionStrategy = new OffsetInformationAdLoadPositionStrategy
                .Builder<AlbumItemAdBean>(mActivity, new InformationAdDelegate<AlbumItemAdBean>() {
                                @Override
                                public void onRenderUI() {
                                    // The strategy calls this after it changes the rows in the
                                    // list, and the full refresh redraws album rows and ad rows
                                    // alike.
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public boolean isAd(AlbumItemAdBean entity) {
                                    // The type field is the only thing that tells the strategy an
                                    // ad row from an album row.
                                    return entity.getType() == AlbumItemAdBean.TYPE_AD;
                                }

                                @Override
                                public AlbumItemAdBean createAdItemBean(IADMobGenInformation iadMobGenInformation) {
                                    // An ad row holds only the ad object and does not need an
                                    // album.
                                    return new AlbumItemAdBean(iadMobGenInformation);
                                }

                                @Override
                                public void releaseAd(AlbumItemAdBean albumItemAdBean) {
                                    //释放广告
                                    albumItemAdBean.getAdMobGenInformation().destroy();
                                }

                                @Override
                                public void closeAd(IADMobGenInformation iadMobGenInformation) {
                                    //广告被用户关闭时回调
                                    iadMobGenInformation.destroy();
                                }
                         })
                        .setInformationAdType(0) //设置广告类型
                        .setInitLastPos(-1)//设置广告初始显示的位置
                        .setShowClose(true)//设置广告可被关闭
                        .setAdOffset(5)//设置广告间隔为5条数据
                        .build();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With more data, the footer is finished and the next page is requested. Otherwise the
        // footer is finished with the no-more-data flag set to true.
        if(!isNoMoreData){
            mRefreshLayout.finish(1, true,isNoMoreData);
            initData();
        }else{
            mRefreshLayout.finish(1, true,true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player button cover is refreshed on every return to this screen, since playback may
        // have changed in the meantime.
        initBtnView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁广告加载策略
        if (mInformationAdLoadPositionStrategy != null) {
            mInformationAdLoadPositionStrategy.destroy();
        }
        MobclickAgent.onEvent(mActivity,"android_albumlist_back");
    }

}
