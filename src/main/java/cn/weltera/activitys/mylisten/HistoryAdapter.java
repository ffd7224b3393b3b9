/*
 * Binds play history rows for a recycler list, drawing each row from its fetched album or radio
 * and passing taps to an OnClickItemListener set by the owner. Album rows open their details.
 * Radio rows open their details or toggle play, and their play icon follows the row's isPlay flag.
 * Rows whose type is neither ALBUM nor RADIO, or whose album or radio is still null, are left
 * unbound. The owner keeps the play flags and calls notifyDataSetChanged to redraw the icons.
 */
package cn.weltera.activitys.mylisten;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.weltera.R;
import cn.weltera.entitiy.HistoryItemBean;
import cn.weltera.http.Http4ParadigmBo;
import cn.weltera.utils.NumberUtils;

import com.android.baseLib.bitmap.BaseBitmap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.List;

/**
 * 历史播放适配器
 */

public class HistoryAdapter extends BaseQuickAdapter<HistoryItemBean, BaseViewHolder> {
    /**
     * Null until setOnClickItemListener is called. Every click handler checks it, so taps before
     * then do nothing.
     */
    private OnClickItemListener onClickItemListener;
    /**
     * The constructor overwrites this. When it is false, radio rows hide their play button even
     * after convert made it visible.
     */
    private boolean isShowPlayBtn = true;

    public HistoryAdapter(int layoutResId, @Nullable List<HistoryItemBean> data, boolean isShowPlayBtn) {
        super(layoutResId, data);
        this.isShowPlayBtn = isShowPlayBtn;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HistoryItemBean historyItem) {
        // Read at bind time and captured by the click handlers, so a click reports the position
        // the row had when it was last bound.
        final int position = helper.getAdapterPosition();
        if (historyItem != null) {
            // An album row needs both the ALBUM type and a fetched album, so it stays unbound
            // until the album request answers.
            if (historyItem.getHisType().equals("ALBUM") && historyItem.getHisAlbum() != null) {
                final Album itemAlbum = historyItem.getHisAlbum();
                BaseBitmap.displayRound(mContext, helper.getView(R.id.item_img), itemAlbum.getCoverUrlLarge(), 4);
                helper.setText(R.id.item_title, itemAlbum.getAlbumTitle() + "");
                helper.setText(R.id.item_intro, itemAlbum.getAlbumIntro());
                helper.setText(R.id.item_play_num, NumberUtils.numberCount(itemAlbum.getPlayCount()) + "");
                helper.setText(R.id.item_count, itemAlbum.getIncludeTrackCount() + "集");
                helper.getView(R.id.item_count).setVisibility(View.VISIBLE);
                // Album rows hide the play button, which only radio rows use.
                helper.getView(R.id.player).setVisibility(View.GONE);
                // Sends a show event on every bind, so scrolling back to a row or calling
                // notifyDataSetChanged reports the same album again.
                Http4ParadigmBo.uploadActionShowData(itemAlbum.getId() + "", System.currentTimeMillis());

                helper.getView(R.id.item_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickItemListener != null) {
                            onClickItemListener.onDetailAlbum(position, itemAlbum);
                        }
                    }
                });
            } else if (historyItem.getHisType().equals("RADIO") && historyItem.getHisRadio() != null) {
                final Radio itemRadio = historyItem.getHisRadio();
                BaseBitmap.displayRound(mContext, helper.getView(R.id.item_img), itemRadio.getCoverUrlLarge(), 4);
                helper.setText(R.id.item_title, itemRadio.getRadioName() + "");
                helper.setText(R.id.item_intro, itemRadio.getProgramName());
                helper.setText(R.id.item_play_num, NumberUtils.numberCount(itemRadio.getRadioPlayCount()) + "");
                helper.getView(R.id.item_count).setVisibility(View.GONE);
                helper.getView(R.id.player).setVisibility(View.VISIBLE);
                ((ImageView) helper.getView(R.id.player)).setImageResource(historyItem.isPlay() ? R.mipmap.ic_voice_play : R.mipmap.ic_voice_stop);

                helper.getView(R.id.item_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickItemListener != null) {
                            onClickItemListener.onDetailRadio(position, itemRadio.getDataId() + "");
                        }
                    }
                });

                View playView = helper.getView(R.id.player);
                // isShowPlayBtn decides the final visibility, overriding the VISIBLE set just
                // above.
                if(isShowPlayBtn){
                    playView.setVisibility(View.VISIBLE);
                }else{
                    playView.setVisibility(View.GONE);
                }
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickItemListener != null) {
                            // Passes the opposite of the current flag: a playing row asks to pause
                            // with false, and a stopped row asks to play with true.
                            if (historyItem.isPlay()) {
                                onClickItemListener.onPlayRadio(false, position, itemRadio);
                            } else {
                                onClickItemListener.onPlayRadio(true, position, itemRadio);
                            }
                        }
                    }
                });
            }
        }
    }


    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Callbacks for the three kinds of row tap. position is the adapter position from the last
     * bind.
     */
    public interface OnClickItemListener {
        void onPlayRadio(boolean isPlay, int position, Radio mRadio);

        void onDetailRadio(int position, String id);

        void onDetailAlbum(int position, Album mAlbum);
    }
}
