/*
 * Binds a list in which each row is either a group of up to three radio stations under a tag
 * heading or a banner ad slot. convert hands each row to showItemView, which switches between the
 * content and banner containers, fills the fixed station slots through parallel id arrays, and
 * routes every click to the single BcAdapterOnClickListener set by setmListener. Binding any
 * banner row sets the shared isShowBannerAd flag, which title clicks later read to shift the
 * positions they report.
 */
package cn.weltera.activitys.broadcast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.weltera.R;
import cn.weltera.entitiy.xmlybean.BroadcastItemBean;
import cn.weltera.utils.NumberUtils;

import com.android.baseLib.bitmap.BaseBitmap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.List;

/**
 * 电台列表适配器
 */
public class BroadCastAdapter extends BaseQuickAdapter<BroadcastItemBean, BaseViewHolder> {

    /**
     * The six id arrays are parallel: index i addresses the ith station slot of a row, so a row's
     * radio list must hold no more than three entries.
     */
    private final int[] titleIds = { R.id.item_album_title1, R.id.item_album_title2, R.id.item_album_title3 };
    private final int[] introIds = { R.id.tv_album_intro1, R.id.tv_album_intro2, R.id.tv_album_intro3 };
    private final int[] countIds = { R.id.tv_track_count1, R.id.tv_track_count2, R.id.tv_track_count3 };
    private final int[] coverIds = { R.id.item_cover1, R.id.item_cover2, R.id.item_cover3 };
    private final int[] itemLayoutIds = { R.id.rl_find_item_1, R.id.rl_find_item_2, R.id.rl_find_item_3 };
    private final int[] playerIds = { R.id.ig_player1, R.id.ig_player2, R.id.ig_player3 };

    private BcAdapterOnClickListener mListener;
    private final int adViewID = R.id.banner_view;
    /**
     * Becomes true when any banner row is bound and stays true unless a caller clears it with
     * setShowBannerAd, so title clicks keep adjusting positions from then on.
     */
    private boolean isShowBannerAd = false;

    public BroadCastAdapter(int layoutResId, List<BroadcastItemBean> data) {
        super(layoutResId, data);
    }

    public void setmListener(BcAdapterOnClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, BroadcastItemBean item) {
        showItemView(holder, item);
    }

    /**
     * 根据item的类型值设置不同的样式显示
     *
     * @param holder
     * @param item
     */
    private void showItemView(BaseViewHolder holder, final BroadcastItemBean item) {
        // Read once at bind time and captured by every listener below, so clicks report the row's
        // position as of binding.
        final int position = holder.getAdapterPosition();
        View bannerView = holder.getView(adViewID);
        View itemView = holder.getView(R.id.content);
        if (item.getType() == BroadcastItemBean.TYPE_ITEM) {
            itemView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            holder.setIsRecyclable(false);
            holder.setText(R.id.tv_title_name1, item.getTagName() + "");
            holder.getView(R.id.find_item_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int titlePosition = position;
                        // A shown banner is taken to sit among the first rows, so titles past
                        // index 2 step back by one: a title at adapter position 4 reports 3, while
                        // positions 0 to 2 pass through unchanged.
                        if (isShowBannerAd && position > 2) {
                            titlePosition = position - 1;
                        }
                        mListener.OnTitleClick(titlePosition, item.getTagName());
                    }
                }
            });

            List<Radio> radioLists = item.getRadioList();
            List<Boolean> isPlays = item.getIsPlays();
            int count = radioLists.size();
            for (int i = 0; i < count; i++) {
                final Radio radio = radioLists.get(i);
                final int finalI = i;
                holder.setText(titleIds[i], radio.getRadioName());
                holder.setText(introIds[i], "正在播放: " + radio.getProgramName());
                holder.setText(countIds[i], NumberUtils.numberCount(radio.getRadioPlayCount()));
                BaseBitmap.displayRound(mContext, holder.getView(coverIds[i]), radio.getCoverUrlLarge(),
                        4);
                // isPlays is indexed in step with radioLists, so it needs at least as many entries
                // as there are radios.
                boolean isPlay = isPlays.get(i);
                holder.getView(playerIds[i]).setBackgroundResource(
                        isPlay ? R.mipmap.ic_voice_play : R.mipmap.ic_voice_stop);
                holder.getView(playerIds[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Reads the current state from the item at click time rather than the
                            // bind-time isPlay, and requests the opposite: a playing radio asks
                            // for false (stop), a stopped one asks for true.
                            if (item.getIsPlays().get(finalI)) {
                                mListener.OnItemPlayClick(position, finalI, radio, false);
                            } else {
                                mListener.OnItemPlayClick(position, finalI, radio, true);
                            }
                        }
                    }
                });
                holder.getView(itemLayoutIds[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnDetailClick(position, finalI, radio);
                        }
                    }
                });
            }
            // Hides the slots with no radio; with two radios only the slot at index 2 is hidden.
            for (int i = count; i < 3; i++) {
                holder.getView(itemLayoutIds[i]).setVisibility(View.GONE);
            }
        } else {
            itemView.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);
            isShowBannerAd = true;
            ADMobGenBannerView bannerAdView = item.getAdMobGenBannerView();
            if (null != bannerAdView) {
                FrameLayout adContainer = holder.getView(R.id.banner_view);
                // The same ad view is already attached here, so nothing needs to change.
                if (adContainer.getChildCount() > 0 && adContainer.getChildAt(0) == bannerAdView) {
                    return;
                }
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                // remove parent from old container
                if (null != bannerAdView.getParent()) {
                    ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                }
                // A view can have only one parent, and addView throws if the ad still belongs to
                // another container, which is why the detach above must come first.
                adContainer.addView(bannerAdView);
            }
        }
    }

    public boolean isShowBannerAd() {
        return isShowBannerAd;
    }

    /**
     * The only way to clear the flag again, since binding only ever sets it to true.
     */
    public void setShowBannerAd(boolean isShowBannerAd) {
        this.isShowBannerAd = isShowBannerAd;
    }

    public interface BcAdapterOnClickListener {
        void OnTitleClick(int position, String title);

        /**
         * room is the slot index within the row, from 0 to 2; isPlay is the requested new play
         * state, not the current one.
         */
        void OnItemPlayClick(int position, int room, Radio radio, boolean isPlay);

        void OnDetailClick(int position, int room, Radio radio);
    }

}
