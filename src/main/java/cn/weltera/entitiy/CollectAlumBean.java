/*
 * Wraps an album for a list row with two flags: one for showing the selection box and one for
 * whether the row is checked. Both start false.
 */
package cn.weltera.entitiy;

import com.ximalaya.ting.android.opensdk.model.album.Album;

public class CollectAlumBean {
    private boolean isShowBtn;//是否显示选中框
    private Album album;
    private boolean isSelected;

    public boolean isShowBtn() {
        return isShowBtn;
    }

    public void setShowBtn(boolean showBtn) {
        isShowBtn = showBtn;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }
}
