/*
 * Plain data holder for one entry of a broadcast list. It carries either a tag name with a list of
 * Radio objects and a list of Boolean flags, or an ADMobGenBannerView, and the type field says
 * which. Every accessor stores or returns the reference as given, with no checks or copies.
 */
package cn.weltera.entitiy.xmlybean;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.List;

public class BroadcastItemBean {
    /**
     * Values for type. Because type is an int field that starts at 0, a new instance counts as
     * TYPE_ITEM until setType is called.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_AD = 1;
    private String tagName;
    private List<Boolean> isPlays;
    private List<Radio> radioList;
    private ADMobGenBannerView adMobGenBannerView;

    //0代表列表,1代表广告
    private int type;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<Boolean> getIsPlays() {
        return isPlays;
    }

    public void setIsPlays(List<Boolean> isPlays) {
        this.isPlays = isPlays;
    }

    public List<Radio> getRadioList() {
        return radioList;
    }

    public void setRadioList(List<Radio> radioList) {
        this.radioList = radioList;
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
