/*
 * One row of an album list for a multi-type adapter: either an Album with type TYPE_ITEM or an ad
 * with type TYPE_AD. getItemType hands type to the adapter so it can pick the row layout.
 */
package cn.weltera.entitiy.xmlybean;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.opensdk.model.album.Album;

//专辑列表中的一项：专辑或广告
public class AlbumItemAdBean implements MultiItemEntity {
    public static final int TYPE_ITEM = 0;

    public static final int TYPE_AD = 1;

    //0代表列表,1代表广告
    private int type;

    private Album album;

    private IADMobGenInformation adMobGenInformation;

    /**
     * type starts at 0, which is TYPE_ITEM, and the album is then given through setAlbum.
     */
    public AlbumItemAdBean() {
    }

    /**
     * An ad row keeps album null, so code that binds it must read only getAdMobGenInformation.
     */
    public AlbumItemAdBean(IADMobGenInformation adMobGenInformation) {
        this.adMobGenInformation = adMobGenInformation;
        type = TYPE_AD;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public IADMobGenInformation getAdMobGenInformation() {
        return adMobGenInformation;
    }

    @Override
    public int getItemType() {
        return type;
    }

}
