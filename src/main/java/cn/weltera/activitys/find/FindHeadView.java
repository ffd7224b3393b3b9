/*
 * Builds a screen header of four category tiles laid out from a show configuration, plus a block
 * of three recommended albums. setHeadCategoryList takes the categories and the configuration,
 * lays out the tiles, then starts an asynchronous chain that fills the album block. A server flag
 * picks between a recommendation API, whose item ids are turned into albums by a ximalaya batch
 * request, and ximalaya's own guess-like albums. The album requests end in initGuessView, which
 * switches to the ximalaya source when it gets the wrong count. albumIdsStr is shared between
 * these callbacks and the click handler of the album block's header.
 */
package cn.weltera.activitys.find;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.entitiy.ShowConfigEntity;
import cn.weltera.entitiy._4paradigmBean.getFindGuessLikeData;
import cn.weltera.http.Http4ParadigmBo;
import cn.weltera.http.HttpBo;
import cn.weltera.http.MyResultCallBack;
import cn.weltera.utils.ArrayUtil;
import cn.weltera.utils.GetDeviceId;
import cn.weltera.utils.NumberUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.baseLib.BaseActivity;
import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.http.Result;
import com.android.baseLib.util.JSONUtil;
import com.android.baseLib.view.FindView;
import com.android.baseLib.view.FindViewId;
import com.pelrorex.paradigmsdk.CallbackMethod;
import com.pelrorex.paradigmsdk.ParadigmAPI;
import com.pelrorex.paradigmsdk.ParadigmRecomItem;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindHeadView extends LinearLayout {

    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * Parallel id arrays: index i of each gives the container, icon, title and intro of the same
     * top tile. Their length, four, is the category count that initHeadView requires.
     */
    private int[] topViewId = {R.id.rl_top1,R.id.rl_top2,R.id.rl_top3,R.id.rl_top4};
    private int[] topImageId = {R.id.special_icon1,R.id.special_icon2,R.id.special_icon3,R.id.special_icon4};
    private int[] topNameId = {R.id.fm_type_tv1,R.id.fm_type_tv2,R.id.fm_type_tv3,R.id.fm_type_tv4};
    private int[] topIntroId = {R.id.fm_intro_tv1,R.id.fm_intro_tv2,R.id.fm_intro_tv3,R.id.fm_intro_tv4};
    /**
     * Parallel ids for the three album slots. guessLogoId.length is also the count requested from
     * ximalaya and the count each source must deliver.
     */
    private int[] guessLogoId = {R.id.guess_logo_1,R.id.guess_logo_2,R.id.guess_logo_3};
    private int[] guessNameId = {R.id.guess_name_1,R.id.guess_name_2,R.id.guess_name_3};
    private int[] guessNumberId = {R.id.guess_number_1,R.id.guess_number_2,R.id.guess_number_3};

    @FindViewId(id = R.id.guess_like)
    private LinearLayout guessLikeMoreLL;
    @FindViewId(id = R.id.guess_like_content)
    private LinearLayout guessLikeContentLL;

    /**
     * Holds the caller's list itself, not a copy, so the reordering in initHeadView changes the
     * caller's list too. Tile clicks read it by index at tap time.
     */
    private List<Category> headCategoryList = new ArrayList<>();
    private ShowConfigEntity mShowConfigEntity;
    /**
     * Joined recommendation ids sent as intent_id by the block header's click. fromXmlyData resets
     * it to an empty string, so after the ximalaya path the click sends no ids.
     */
    private String albumIdsStr = "";

    public FindHeadView(BaseActivity activity) {
        super(activity);
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(activity);
        View view = mInflater.inflate(R.layout.fragment_find_item_head,this);
        FindView.init(this,view);
    }

    /**
     * Tiles are laid out synchronously before the album requests start. When four categories are
     * given, showCfgBean must hold at least four details, because the tile loop reads details 0 to
     * 3.
     */
    public void setHeadCategoryList(List<Category> categoryList,ShowConfigEntity showCfgBean) {
        this.headCategoryList = categoryList;
        this.mShowConfigEntity = showCfgBean;
        initHeadView();
        initGuessData();
    }

    private void initHeadView() {
        // Tiles are filled only when exactly four categories arrive. With any other count they
        // stay as inflated and have no click handlers, while the block header below still gets its
        // listener.
        if (headCategoryList.size()==topViewId.length) {
            // Moves each category whose name equals detail j to position j, so that tile i shows
            // the category configured for it. Example: with categories [A,B,C,D] and details named
            // [C,A,...], at j=0 C is removed from index 2 and inserted at 0, giving [C,A,B,D]. At
            // j=1, A already sits at index 1, so the order stays the same.
            for (int j = 0; j < mShowConfigEntity.getDetails().size(); j++) {
                for (int i = 0; i < headCategoryList.size(); i++) {
                    if (mShowConfigEntity.getDetails().get(j).getName().equals(headCategoryList.get(i).getCategoryName())) {
                        Category category = headCategoryList.get(i);
                        headCategoryList.remove(i);
                        headCategoryList.add(j,category);
                    }
                }
            }

            for (int i=0;i<topViewId.length;i++) {
                View viewTop = this.findViewById(topViewId[i]);
                TextView topName = this.findViewById(topNameId[i]);
                // Title, intro and image come from detail i, while the click target comes from
                // category i. The reordering above is what pairs them.
                topName.setText(mShowConfigEntity.getDetails().get(i).getMain_title());
                TextView topIntro = this.findViewById(topIntroId[i]);
                topIntro.setText(mShowConfigEntity.getDetails().get(i).getTitle()+"");
                ImageView topImage = this.findViewById(topImageId[i]);
                // The image URL is the detail's image id between a fixed prefix and ".jpg";
                // ic_find1 is passed as the fallback drawable.
                BaseBitmap.displayLoad(mActivity,topImage,"https://assets.example/images/"+mShowConfigEntity.getDetails().get(i).getImageid()+".jpg",R.mipmap.ic_find1);
                final int index = i;
                // index is captured so each tile opens the list for its own category, looked up
                // when tapped. It also suffixes the analytics event name.
                viewTop.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MobclickAgent.onEvent(mActivity,"android_click_findtop_category_item_"+index);
                        Intent intent = new Intent(mActivity,AlbumListActivity.class);
                        intent.putExtra("title",headCategoryList.get(index).getCategoryName());
                        intent.putExtra("intent_id",headCategoryList.get(index).getId()+"");
                        mActivity.startActivity(intent);
                    }
                });
            }
        }
        guessLikeMoreLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(mActivity,"android_click_findtop_guesslike");
                Intent intent = new Intent(mActivity,AlbumListActivity.class);
                intent.putExtra("title","猜你喜欢");
                intent.putExtra("intent_id",albumIdsStr);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Asks the server which source to use. A successful result whose data equals "1" selects the
     * recommendation API, and any other result delivered here selects ximalaya.
     */
    private void initGuessData(){
        HttpBo.findGuessLikeDataSource(new MyResultCallBack(){
            @Override
            public void onResultSuccess(int what, Result result) {
                if (result.isSuccess()&&result.getData().equals("1")) {
                    from4paradigmAPI();
                }else {
                    fromXmlyData();
                }
            }
        });

    }

    /**
     * The ximalaya path, also the fallback of the other paths. Clearing albumIdsStr first means
     * the header click no longer carries ids from an earlier recommendation result.
     */
    private void fromXmlyData() {
        albumIdsStr = "";
        Map<String, String> params = new HashMap<>();
        // Requests as many albums as there are slots, three.
        params.put("like_count", guessLogoId.length+"");
        CommonRequest.getGuessLikeAlbum(params, new IDataCallBack<GussLikeAlbumList>() {

            @Override
            public void onSuccess(@Nullable GussLikeAlbumList object) {
                // Any count but three hides the block as a failure does, since initGuessView
                // would ask this same source again.
                initGuessView(object.getAlbumList().size() == guessLogoId.length ? object.getAlbumList() : null);
            }

            @Override
            public void onError(int code, String message) {
                initGuessView(null);
            }
        });
    }

    /**
     * The recommendation API path gets item ids and checks that there are three. It then resolves
     * them to ximalaya albums in one batch request. A failure or a wrong count at the first step
     * goes to fromXmlyData instead.
     */
    private void from4paradigmAPI() {
        String uuidNumber = GetDeviceId.getRandomString();
        // Only the first 18 characters of the device id are sent; substring throws if getId
        // returns fewer.
        String deviceId = new GetDeviceId().getId().substring(0,18);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("itemID","");
        jsonObject.put("itemTitle","");
        jsonObject.put("page","1");
        // Each call sends a freshly generated random string, the truncated device id and a JSON
        // body asking for page 1 with empty item fields.
        Http4ParadigmBo._4paradigmGetData("12681",uuidNumber,deviceId,jsonObject.toJSONString(), new OnResponseListener() {
            @Override public void onStart(int what) {}

            @Override public void onSucceed(int what, Response response) {
                // The response body is parsed as a list of items, and only their ids are kept, in
                // response order.
                List<getFindGuessLikeData> list = JSONUtil.getListObj(response.get().toString(), getFindGuessLikeData.class);
                List<String> itemIds = new ArrayList<>();
                for (int i=0;i<list.size();i++) {
                    itemIds.add(list.get(i).getItem_id()+"");
                }
                if (itemIds.size()!=guessLogoId.length) {
                    fromXmlyData();
                }else {
                    // The joined ids are kept for the header click and are also the ids of the
                    // batch request.
                    albumIdsStr = ArrayUtil.listToString(itemIds);
                    Map<String, String> params = new HashMap<>();
                    params.put("ids", albumIdsStr);
                    CommonRequest.getBatch(params, new IDataCallBack<BatchAlbumList>() {

                        @Override
                        public void onSuccess(@Nullable BatchAlbumList object) {
                            // If the batch returns other than three albums, initGuessView hands
                            // over to fromXmlyData.
                            initGuessView(object.getAlbums());
                        }

                        @Override
                        public void onError(int code, String message) {
                            initGuessView(null);
                        }
                    });
                }

            }

            // A failed request falls back to ximalaya instead of hiding the block.
            @Override public void onFailed(int what, Response response) {
                fromXmlyData();
            }

            @Override public void onFinish(int what) {}
        });
    }

    /**
     * Follows the same flow through the SDK client, but without a count check before the batch
     * request; initGuessView applies that check.
     */
    public void from4paradigmSDK(){
        CallbackMethod callback = new CallbackMethod(){
            @Override
            public void recommendationCompletionHandler(final ArrayList<ParadigmRecomItem> items)
            {
                List<String> itemIds = new ArrayList<>();
                for (int i=0;i<items.size();i++) {
                    itemIds.add(items.get(i).itemId+"");
                }
                albumIdsStr = ArrayUtil.listToString(itemIds);
                Map<String, String> params = new HashMap<>();
                params.put("ids", albumIdsStr);
                CommonRequest.getBatch(params, new IDataCallBack<BatchAlbumList>() {

                    @Override
                    public void onSuccess(@Nullable BatchAlbumList object) {
                        initGuessView(object.getAlbums());
                    }

                    @Override
                    public void onError(int code, String message) {
                        initGuessView(null);
                    }
                });
            }
        };
        ParadigmAPI.getInstance().requestRecoms("12681", null, null, null, callback);

    }

    /**
     * Fills the three slots from albums 0 to 2, or hides the block.
     */
    private void initGuessView(List<Album> guessLikeAlbum) {
        // A null list means a request failed or the ximalaya source had not three albums. Both the
        // header and the content are hidden until a later call passes a list.
        if (guessLikeAlbum==null) {
            guessLikeMoreLL.setVisibility(GONE);
            guessLikeContentLL.setVisibility(GONE);
        }else {
            // Both parts become visible before the count check. On the fallback branch the block
            // therefore shows its previous contents until fromXmlyData answers.
            guessLikeMoreLL.setVisibility(VISIBLE);
            guessLikeContentLL.setVisibility(VISIBLE);
            if (guessLikeAlbum.size()==guessLogoId.length) {
                for (int i=0;i<guessLogoId.length;i++) {
                    ImageView guessImageView = this.findViewById(guessLogoId[i]);
                    TextView guessName = this.findViewById(guessNameId[i]);
                    TextView guessNumber = this.findViewById(guessNumberId[i]);
                    BaseBitmap.displayLoadRound(mActivity, guessImageView, guessLikeAlbum.get(i).getCoverUrlMiddle(), R.mipmap.ic_bg_gray_loadfail, 4);
                    guessName.setText(guessLikeAlbum.get(i).getAlbumTitle());
                    guessNumber.setText(NumberUtils.numberCount(guessLikeAlbum.get(i).getPlayCount()));
                    // Each time the slots are filled, a show event is uploaded for each album,
                    // with its id as a string and the current time in milliseconds.
                    Http4ParadigmBo.uploadActionShowData("" + guessLikeAlbum.get(i).getId(), System.currentTimeMillis());
                    final int index = i;
                    // Only the cover image is clickable. A click reports the album id to the
                    // recommendation service, then opens that album's detail page.
                    guessImageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Http4ParadigmBo.uploadActionClickData("" + guessLikeAlbum.get(index).getId(), System.currentTimeMillis());
                            Intent intent = new Intent(mActivity, AlbumDetailActivity.class);
                            intent.putExtra("intent_id", "" + guessLikeAlbum.get(index).getId());
                            mActivity.startActivity(intent);
                        }
                    });
                }
            }else {
                // Any count but three retries with ximalaya. That source passes only three albums
                // or null, so this branch runs at most once more.
                fromXmlyData();
            }
        }
    }
}
