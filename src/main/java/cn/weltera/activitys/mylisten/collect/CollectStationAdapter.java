/*
 * Binds each collected-radio bean to a list row: cover, radio name, current program name and
 * formatted play count, with the track count hidden. A play icon follows the bean's isPlay flag,
 * and the check box follows isShowBtn and isSelected. Check changes, row clicks and play clicks
 * all go to the single OnRadioSelectedListener set through setRadioOnSelectedListener, each tagged
 * with the adapter position captured when the row was bound. The adapter never changes bean state
 * itself.
 */
package cn.weltera.activitys.mylisten.collect;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.weltera.R;
import cn.weltera.entitiy.CollectRadioBean;
import cn.weltera.utils.NumberUtils;

import com.android.baseLib.bitmap.BaseBitmap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.List;

public class CollectStationAdapter extends BaseQuickAdapter<CollectRadioBean, BaseViewHolder> {
    /**
     * Null until setRadioOnSelectedListener is called; every callback checks for null, so clicks
     * before that report nothing.
     */
    private OnRadioSelectedListener onSelectedListener;

    public CollectStationAdapter(int layoutResId, @Nullable List<CollectRadioBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectRadioBean item) {
        // Read at bind time and closed over by all three listeners below, so each click reports
        // the position the row had when it was last bound.
        final int position = helper.getAdapterPosition();
        if (item != null) {
            // Final so that the play click listener below can pass this same Radio.
            final Radio itemRadio = item.getRadio();

            ImageView imgView = helper.getView(R.id.item_img);
            BaseBitmap.displayRound(mContext, imgView, itemRadio.getCoverUrlLarge(), 4);
            View rlView = helper.getView(R.id.item_rl);
            helper.setText(R.id.item_title, itemRadio.getRadioName() + "");
            helper.setText(R.id.item_intro, itemRadio.getProgramName());
            helper.setText(R.id.item_play_num, NumberUtils.numberCount(itemRadio.getRadioPlayCount()) + "");
            helper.getView(R.id.item_count).setVisibility(View.GONE);

            final ImageView playerView = helper.getView(R.id.player);
            // isPlay true shows ic_voice_play and false shows ic_voice_stop; the icon changes only
            // when the row is bound again.
            playerView.setImageResource(item.isPlay() ? R.mipmap.ic_voice_play : R.mipmap.ic_voice_stop);

            CheckBox checkBox = helper.getView(R.id.checkbox);
            // The listener bound for the row this view showed before goes first, so setChecked
            // below does not report to it.
            checkBox.setOnCheckedChangeListener(null);
            if (item.isShowBtn()) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            if (item.isSelected()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onSelectedListener != null) {
                        onSelectedListener.onSelected(isChecked, position);
                    }
                }
            });
            rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectedListener != null) {
                        onSelectedListener.onItemClick(position);
                    }
                }
            });
            playerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectedListener != null) {
                        // Sends the state being asked for, the opposite of the bound one: a bean
                        // with isPlay false reports true. The host has to set isPlay and rebind
                        // the row for the icon to change.
                        onSelectedListener.onPlayClick(position, itemRadio, !item.isPlay());
                    }
                }
            });
        }
    }

    /**
     * Same callbacks as the album adapter's listener, plus onPlayClick, which carries the Radio
     * itself along with the position.
     */
    public interface OnRadioSelectedListener {
        void onSelected(boolean isChecked, int position);

        void onItemClick(int position);

        void onPlayClick(int position, Radio radio, boolean isPlay);
    }

    public void setRadioOnSelectedListener(OnRadioSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
