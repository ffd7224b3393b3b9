/*
 * List entry for a multi-type adapter: getItemType returns the type field, so each instance is
 * either a Track row (TYPE_ITEM) or a banner ad row (TYPE_AD).
 */
package cn.weltera.entitiy.xmlybean;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class DownloadTrack implements MultiItemEntity {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_AD = 1;
    private int type;
    private ADMobGenBannerView adMobGenBannerView;
    private Track track;
    /**
     * Only stored and returned here; nothing in this class updates it when the list changes.
     */
    private int itemPosition;

    /**
     * Leaves type at 0, so the entry is TYPE_ITEM; the Track is supplied later through setTrack.
     */
    public DownloadTrack() {
    }

    /**
     * Builds an ad entry by storing the banner view and setting type to TYPE_AD, while track stays
     * null.
     */
    public DownloadTrack(ADMobGenBannerView view) {
        adMobGenBannerView = view;
        type = TYPE_AD;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ADMobGenBannerView getAdMobGenBannerView() {
        return adMobGenBannerView;
    }

    public void setAdMobGenBannerView(ADMobGenBannerView adMobGenBannerView) {
        this.adMobGenBannerView = adMobGenBannerView;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
