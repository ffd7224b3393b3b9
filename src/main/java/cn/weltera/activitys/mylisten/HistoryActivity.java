/*
 * Shows the locally cached play history as a swipeable list where rows can be deleted, radios
 * played or paused, and albums or radios opened in their detail screens. initData turns the cached
 * type and id lists into HistoryItemBean rows, newest first. It then sends one radio request and
 * one album request, and their callbacks attach the fetched objects and refresh the list through
 * showHistory. myHistoryList is the adapter's own list, so every handler edits it in place and
 * then notifies the adapter. playRadioId, set by initBtnView, is how the row being played gets
 * flagged.
 */
package cn.weltera.activitys.mylisten;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.entitiy.HistoryItemBean;
import cn.weltera.http.Http4ParadigmBo;
import cn.weltera.utils.ArrayUtil;
import cn.weltera.view.CircleImageView;
import cn.weltera.view.SimpleRoundProgress;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.manager.MyActivityManager;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.track.Track;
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

public class HistoryActivity extends MyActivity {

    @FindViewId(id = R.id.swipeRecycler)
    private SwipeRecyclerView swipeRecyclerView;
    @FindViewId(id = R.id.player)
    private CircleImageView playerImg;
    @FindViewId(id = R.id.srp_stroke_inner)
    private SimpleRoundProgress mSimpleRoundProgress;

    private HistoryAdapter historyAdapter;
    //localhistory
    private List<String> cacheHistoryTypeList = new ArrayList<>();
    /**
     * Parallel to cacheHistoryTypeList: index i of each list describes the same cached entry. Both
     * are replaced wholesale in initData.
     */
    private List<String> cacheHistoryIdList = new ArrayList<>();

    /**
     * Comma-joined RADIO ids collected in initData. For example, ids 12 and 34 give "12,34," and
     * then "12,34" once the trailing comma is cut. It starts empty and is only appended to, and
     * initData runs only from onCreate.
     */
    private String radioIds = "";
    /**
     * Same as radioIds, for ALBUM entries. Types other than RADIO and ALBUM go into neither
     * string.
     */
    private String albumIds = "";
    /**
     * Rows of the list, handed to the adapter in initView. The activity changes rows by editing
     * this list and then notifying the adapter.
     */
    private List<HistoryItemBean> myHistoryList = new ArrayList<>();
    /**
     * Data id of the track that was current when initBtnView last saw the player playing. It is
     * kept unchanged while paused, and initData flags the entry with this id as playing.
     */
    private String playRadioId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        showCircleBtnView(playerImg, mSimpleRoundProgress);
        // Order matters: initView calls initBtnView, which sets the playRadioId that initData
        // reads when flagging the playing row.
        initView();
        initData();
    }

    private void initView() {
        initBtnView();
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        swipeRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        swipeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRecyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        // Passing true keeps the play button visible on radio rows.
        historyAdapter = new HistoryAdapter(R.layout.item_info, myHistoryList, true);
        swipeRecyclerView.setAdapter(historyAdapter);

        final View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_empty, null);
        historyAdapter.bindToRecyclerView(swipeRecyclerView);
        // The adapter shows emptyView in place of rows while myHistoryList is empty, both when no
        // history exists and after the last row is deleted.
        historyAdapter.setEmptyView(emptyView);

        ((TextView) emptyView.findViewById(R.id.tv_hint)).setText("没有播放历史~");
        emptyView.findViewById(R.id.tv_goto_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) MyActivityManager.getInstance().get(MainActivity.class)).gobackMainActivity(0);
            }
        });

        historyAdapter.setOnClickItemListener(new HistoryAdapter.OnClickItemListener() {
            @Override
            public void onPlayRadio(boolean isPlay, int position, Radio mRadio) {
                // The tapped radio's id and cover are saved to CachePreviousPlayData on both play
                // and pause, before the player call.
                CachePreviousPlayData.saveRadio(mRadio.getDataId() + "", mRadio.getCoverUrlLarge());
                if (isPlay) {
                    xmPlayerManager.playActivityRadio(mRadio);
                } else {
                    xmPlayerManager.pause();
                }
                // At most one entry is flagged as playing. All flags are cleared and only the
                // tapped one takes isPlay, so a pause leaves none flagged.
                for (int i = 0; i < myHistoryList.size(); i++) {
                    myHistoryList.get(i).setPlay(false);
                    if (position == i) {
                        myHistoryList.get(position).setPlay(isPlay);
                    }
                }
                historyAdapter.notifyDataSetChanged();
                // Refreshes playRadioId and reloads the player cover from CachePreviousPlayData
                // after the save above.
                initBtnView();
            }

            @Override
            public void onDetailRadio(int position, String id) {
                // Passes the type "radio" together with the id string as extras.
                Intent in = new Intent(mActivity, RadioPlayDetailActivity.class);
                in.putExtra("intent_type", "radio");
                in.putExtra("intent_id", id);
                mActivity.startActivity(in);
            }

            @Override
            public void onDetailAlbum(int position, Album mAlbum) {
                // Reports the album id with the current time in milliseconds before opening the
                // detail screen.
                Http4ParadigmBo.uploadActionClickData(mAlbum.getId() + "", System.currentTimeMillis());
                Intent in = new Intent(mActivity, AlbumDetailActivity.class);
                in.putExtra("intent_id", mAlbum.getId() + "");
                mActivity.startActivity(in);
            }
        });
    }

    /**
     * Each cached entry is inserted at index 0, so myHistoryList is in reverse cache order: newest
     * first. The id list must be at least as long as the type list.
     */
    private void initData() {
        //本地数据
        cacheHistoryTypeList = ArrayUtil.strToList(CachePreviousPlayData.getHistoryType());
        cacheHistoryIdList = ArrayUtil.strToList(CachePreviousPlayData.getHistoryId());
        for (int i = 0; i < cacheHistoryTypeList.size(); i++) {
            HistoryItemBean historyItem = new HistoryItemBean();
            historyItem.setHisType(cacheHistoryTypeList.get(i) + "");
            historyItem.setId(cacheHistoryIdList.get(i) + "");
            historyItem.setPlay(false);
            // Matches by id alone, whatever the type, so the radio row with this id shows the
            // playing icon once its radio arrives.
            if (cacheHistoryIdList.get(i).equals(playRadioId)) historyItem.setPlay(true);
            myHistoryList.add(0, historyItem);
            // Types are compared as exact strings, and the adapter tests the same "RADIO" and
            // "ALBUM" values.
            if (cacheHistoryTypeList.get(i).equals("RADIO")) {
                radioIds = radioIds + cacheHistoryIdList.get(i) + ",";
            } else if (cacheHistoryTypeList.get(i).equals("ALBUM")) {
                albumIds = albumIds + cacheHistoryIdList.get(i) + ",";
            }
        }

        // Skipped when there are no RADIO entries, so then no radio request is sent.
        if (radioIds.length() > 0) {
            // Drops the trailing comma left by the loop.
            radioIds = radioIds.substring(0, radioIds.length() - 1);
            Map<String, String> map = new HashMap<>();
            map.put("ids", radioIds);
            // The answer comes later. Rows with no match in it keep a null radio, and the adapter
            // leaves them unbound.
            CommonRequest.getRadiosByIds(map, new IDataCallBack<RadioListById>() {

                @Override
                public void onSuccess(@Nullable RadioListById radioListById) {
                    // Each returned radio is checked against every row by id and type RADIO, so
                    // duplicate cached entries of one radio all receive it.
                    for (int i = 0; i < radioListById.getRadios().size(); i++) {
                        for (int j = 0; j < myHistoryList.size(); j++) {
                            String contentId = radioListById.getRadios().get(i).getDataId() + "";
                            if (myHistoryList.get(j).getId().equals(contentId) && myHistoryList.get(j).getHisType().equals("RADIO")) {
                                myHistoryList.get(j).setHisRadio(radioListById.getRadios().get(i));
                            }
                        }
                    }
                    // Each of the two callbacks calls this, so the list refreshes once per answer,
                    // in whichever order the answers arrive.
                    showHistory(cacheHistoryIdList, myHistoryList);
                }

                @Override
                public void onError(int i, String s) {
                    // On failure the rows stay without data and only a toast is shown.
                    PrintToastUtil.showToast("数据获取失败");
                }
            });
        }

        if (albumIds.length() > 0) {
            // Same trimming as for radios: for example, "5,6," becomes "5,6".
            albumIds = albumIds.substring(0, albumIds.length() - 1);
            Map<String, String> map = new HashMap<>();
            map.put("ids", albumIds);
            CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {

                @Override
                public void onSuccess(@Nullable BatchAlbumList batchAlbumList) {
                    for (int i = 0; i < batchAlbumList.getAlbums().size(); i++) {
                        for (int j = 0; j < myHistoryList.size(); j++) {
                            String contentId = batchAlbumList.getAlbums().get(i).getId() + "";
                            // Requiring type ALBUM as well as the id means an album never lands on
                            // a radio row that has the same id.
                            if (myHistoryList.get(j).getId().equals(contentId) && myHistoryList.get(j).getHisType().equals("ALBUM")) {
                                myHistoryList.get(j).setHisAlbum(batchAlbumList.getAlbums().get(i));
                            }
                        }
                    }
                    showHistory(cacheHistoryIdList, myHistoryList);
                }

                @Override
                public void onError(int i, String s) {
                    PrintToastUtil.showToast("数据获取失败");
                }
            });
        }
    }

    /**
     * listByIds is the adapter's own list, already newest first from initData, so each answer
     * keeps that order. It is handed to the adapter only while the list has exactly one entry per
     * cached id. Otherwise the rows are only refreshed.
     */
    private void showHistory(List<String> cacheIdList, List<HistoryItemBean> listByIds) {
        if (cacheIdList.size() == listByIds.size()) {
            historyAdapter.setNewData(listByIds);
        }
        historyAdapter.notifyDataSetChanged();
    }

    private void initBtnView() {
        // playRadioId is only updated while the player is playing. The current index selects the
        // track within the player's common track list.
        if (xmPlayerManager.isPlaying()) {
            int currentIndex = xmPlayerManager.getCurrentIndex();
            playRadioId = xmPlayerManager.getCommonTrackList().getTracks().get(currentIndex).getDataId() + "";
        }
        String url = CachePreviousPlayData.getPlayerImage();
        BaseBitmap.displayLoad(mActivity, playerImg, url, R.mipmap.ic_default_player);
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Runs for every row position and builds the same single delete item each time,
            // whatever the position.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity)
                    .setBackground(R.color.recycler_delete_menu_color)
                    .setImage(null)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(250)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // No item is added while the list is empty, so no swipe menu appears then.
            if (myHistoryList.size() > 0) {
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };

    private OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu();
            // menuBridge.getPosition() is the button's index inside the menu. The row index is the
            // position argument.
            if (menuBridge.getPosition() == 0) { //右边的第0个按钮
                //删除
                CachePreviousPlayData.delectedHis(myHistoryList.get(position).getId(), myHistoryList.get(position).getHisType());
                myHistoryList.remove(position);
                historyAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the player image and playing id each time the screen returns, for example from a
        // detail screen. The rows' play flags are not recomputed here.
        initBtnView();
    }
}
