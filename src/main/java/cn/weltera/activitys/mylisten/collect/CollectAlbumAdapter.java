/*
 * Binds each collected-album bean to a list row: cover, title, intro, formatted play count and
 * track count, with the play button hidden. A check box follows the bean's isShowBtn and
 * isSelected flags. Check changes and row clicks go to the single OnSelectedListener set through
 * setOnSelectedListener, tagged with the adapter position captured when the row was bound. The
 * host owns the list and the bean flags; this adapter only reads them.
 */
package cn.weltera.activitys.mylisten.collect;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.weltera.R;
import cn.weltera.entitiy.CollectAlumBean;
import cn.weltera.http.Http4ParadigmBo;
import cn.weltera.utils.NumberUtils;

import com.android.baseLib.bitmap.BaseBitmap;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class CollectAlbumAdapter extends BaseQuickAdapter<CollectAlumBean, BaseViewHolder> {
    /**
     * Null until setOnSelectedListener is called; both callbacks check for null, so rows clicked
     * before that report nothing.
     */
    private OnSelectedListener onSelectedListener;

    public CollectAlbumAdapter(int layoutResId, @Nullable List<CollectAlumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectAlumBean item) {
        // Read at bind time and closed over by both listeners below, so a click reports the
        // position the row had when it was last bound.
        final int position = helper.getAdapterPosition();
        if (item != null) {
            Album itemAlbum = item.getAlbum();
            ImageView imgView = helper.getView(R.id.item_img);
            BaseBitmap.displayRound(mContext, imgView, itemAlbum.getCoverUrlLarge(), 4);
            View rlView = helper.getView(R.id.item_rl);
            helper.setText(R.id.item_title, itemAlbum.getAlbumTitle() + "");
            helper.setText(R.id.item_intro, itemAlbum.getAlbumIntro());
            helper.setText(R.id.item_play_num, NumberUtils.numberCount(itemAlbum.getPlayCount()) + "");
            // Track count with 集 appended, e.g. 120 gives "120集".
            helper.setText(R.id.item_count, itemAlbum.getIncludeTrackCount() + "集");
            helper.getView(R.id.item_count).setVisibility(View.VISIBLE);
            helper.getView(R.id.player).setVisibility(View.GONE);

            // Called with the album id as a string and the current time on every bind, so a row
            // scrolled back into view calls it again.
            Http4ParadigmBo.uploadActionShowData(itemAlbum.getId() + "", System.currentTimeMillis());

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
            // Clicks on the whole row, not on the check box, go to onItemClick.
            rlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectedListener != null) {
                        onSelectedListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Both callbacks get the adapter position; the fragment adds only a footer after the albums,
     * so that position equals the index in its data list.
     */
    public interface OnSelectedListener {
        void onSelected(boolean isChecked, int position);

        void onItemClick(int position);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }
}
