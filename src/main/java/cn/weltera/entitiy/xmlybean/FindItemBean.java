/*
 * One section of a discovery list: either a tag name and category id with a list of hot Album
 * entries, or a banner ad view, chosen by type. Accessors pass references through unchanged.
 */
package cn.weltera.entitiy.xmlybean;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class FindItemBean {
    /**
     * type starts at 0, so a new instance is TYPE_ITEM until setType(TYPE_AD) is called; unlike
     * DownloadTrack, no constructor here sets the ad type.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_AD = 1;
    private String tagName;
    private List<Album> hotAlbumList;
    private String categoryId;
    private ADMobGenBannerView adMobGenBannerView;
    private int type;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public List<Album> getHotAlbumList() {
        return hotAlbumList;
    }

    public void setHotAlbumList(List<Album> hotAlbumList) {
        this.hotAlbumList = hotAlbumList;
    }

    public ADMobGenBannerView getAdMobGenBannerView() {
        return adMobGenBannerView;
    }

    public void setAdMobGenBannerView(ADMobGenBannerView adMobGenBannerView) {
        this.adMobGenBannerView = adMobGenBannerView;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
