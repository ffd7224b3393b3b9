/*
 * One row of a multi-type list adapter, holding either a broadcast item or an ad banner view.
 * getItemType hands the stored type to the adapter so it can pick the matching layout.
 */
package cn.weltera.entitiy.ADbean;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.weltera.entitiy.xmlybean.BroadcastItemBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BroadcastADItemBean implements MultiItemEntity {
    public final static int TYPE_ITEM = 0;

    public final static int TYPE_AD = 1;

    private BroadcastItemBean broadcastItemBean;
    private ADMobGenBannerView adMobGenBannerView;
    /**
     * Defaults to 0, which equals TYPE_ITEM, so a row whose type is never set is treated as a
     * broadcast item. Nothing checks that the object matching the type was set.
     */
    private int type;

    public BroadcastItemBean getBroadcastItemBean() {
        return broadcastItemBean;
    }

    public void setBroadcastItemBean(BroadcastItemBean broadcastItemBean) {
        this.broadcastItemBean = broadcastItemBean;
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

    @Override
    public int getItemType() {
        return type;
    }
}
