/*
 * Binds rows of the find page, where each FindItemBean is either a tag section or a banner ad. A
 * section row shows the tag name and up to three hot albums in fixed slots, and reports a show
 * event for each album it binds. A banner row hides the content area and puts the item's banner
 * view into its container. Title and album clicks go to an optional FindAdapterOnClickListener
 * along with the row position.
 */
package cn.weltera.activitys.find;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.weltera.R;
import cn.weltera.entitiy.xmlybean.FindItemBean;
import cn.weltera.http.Http4ParadigmBo;
import cn.weltera.utils.NumberUtils;

import com.android.baseLib.bitmap.BaseBitmap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends BaseQuickAdapter<FindItemBean, BaseViewHolder> {

    /**
     * These arrays run in parallel, and index i of each one addresses album slot i of a section
     * row. A row can therefore hold at most three albums.
     */
    private final int [] titleIds = {R.id.item_album_title1,R.id.item_album_title2,R.id.item_album_title3};
    private final int [] introIds = {R.id.tv_album_intro1,R.id.tv_album_intro2,R.id.tv_album_intro3};
    private final int [] listenerNumIds = {R.id.tv_listener_number1,R.id.tv_listener_number2,R.id.tv_listener_number3};
    private final int [] countIds = {R.id.tv_track_count1,R.id.tv_track_count2,R.id.tv_track_count3};
    private final int [] coverIds = {R.id.item_cover1,R.id.item_cover2,R.id.item_cover3};
    private final int [] itemLayoutIds = {R.id.rl_find_item_1,R.id.rl_find_item_2,R.id.rl_find_item_3};
    private final int adViewID = R.id.banner_view;
    private List<FindItemBean> findItemBeanList = new ArrayList<>();
    private FindAdapterOnClickListener mFindClickListener;


    public FindAdapter(int layoutResId, @Nullable List<FindItemBean> data) {
        super(layoutResId, data);
    }

    public void setFindItemBeanList(List<FindItemBean> findItemBeanList) {
        this.findItemBeanList = findItemBeanList;
    }
    public void setFindClickListener(FindAdapterOnClickListener findClickListener) {
        this.mFindClickListener = findClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindItemBean item) {
        showItemView(helper,item);
    }

    private void showItemView(final BaseViewHolder helper,final FindItemBean item) {
        // The adapter position is read when the row is bound and then captured by both click
        // listeners.
        final int position = helper.getAdapterPosition();
        View layoutAd = helper.getView(adViewID);
        View layoutContent = helper.getView(R.id.content);
        int type = item.getType();
        if(type == FindItemBean.TYPE_ITEM){
            layoutContent.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
            helper.setText(R.id.tv_title_name1,item.getTagName());
            helper.getView(R.id.find_item_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mFindClickListener != null){
                        mFindClickListener.OnTitleClick(position,item.getTagName());
                    }
                }
            });

            List<Album> hotAlbumList = item.getHotAlbumList();
            int size = hotAlbumList.size();
            for(int i = 0; i < size; i++){
                final Album album = hotAlbumList.get(i);
                // The slot is made visible again because a recycled row may have hidden it for a
                // shorter list.
                helper.getView(itemLayoutIds[i]).setVisibility(View.VISIBLE);
                helper.setText(titleIds[i],album.getAlbumTitle());
                helper.setText(introIds[i],album.getAlbumIntro());
                helper.setText(listenerNumIds[i], NumberUtils.numberCount(album.getPlayCount()));
                helper.setText(countIds[i],album.getIncludeTrackCount()+"集");
                BaseBitmap.displayLoadRound(mContext,helper.getView(coverIds[i]),album.getMiddleCover(),R.mipmap.ic_bg_gray_loadfail,4);
                // A show event with the album id and the current time is uploaded every time the
                // slot is bound.
                Http4ParadigmBo.uploadActionShowData(album.getId()+"",System.currentTimeMillis());
                // The loop index is copied to a final local so the anonymous listener can report
                // which slot, 0 to 2, was tapped.
                final int finalI = i;
                helper.getView(itemLayoutIds[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mFindClickListener != null){
                            mFindClickListener.OnDetailClick(position,finalI,album);
                        }
                    }
                });
            }
            // 隐藏多余的专辑条目
            for(int i = size; i < itemLayoutIds.length; i++){
                helper.getView(itemLayoutIds[i]).setVisibility(View.GONE);
            }

        }else{
            layoutContent.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);

            // When the item has no banner view, the container is shown with whatever it already
            // holds.
            ADMobGenBannerView adMobGenBannerView = item.getAdMobGenBannerView();
            if(adMobGenBannerView != null){
                FrameLayout frameLayout = helper.getView(R.id.banner_view);
                // If the same banner is already in the container, the method returns early.
                // Otherwise the container is cleared and the banner is taken from its old parent,
                // since a View can have only one parent.
                if(frameLayout.getChildCount() > 0 && frameLayout.getChildAt(0) == adMobGenBannerView){
                    return;
                }
                if(frameLayout.getChildCount() > 0){
                    frameLayout.removeAllViews();
                }
                if(adMobGenBannerView.getParent() != null){
                    ((ViewGroup) adMobGenBannerView.getParent()).removeView(adMobGenBannerView);
                }
                frameLayout.addView(adMobGenBannerView);
            }

        }

    }

    /**
     * Clicks are passed out with the row position. The album callback also receives the slot index
     * and the album that was bound to it.
     */
    public interface FindAdapterOnClickListener{
        void OnTitleClick(int position,String tagName);
        void OnDetailClick(int position,int positionChild,Album album);
    }
}
