/*
 * Multi-type list entry that wraps either a RadioItemBean or an IADMobGenInformation ad.
 * getItemType returns type, and that value tells the adapter which row kind to use.
 */
package cn.weltera.entitiy.xmlybean;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//多種類型的樣式列表的時候
public class RadioItemAdBean implements MultiItemEntity {
    public static final int TYPE_ITEM = 0;

    public static final int TYPE_AD = 1;

    //0代表列表,1代表广告
    private int type;

    private RadioItemBean radioItemBean;

    private IADMobGenInformation adMobGenInformation;

    /**
     * Leaves type at 0 (TYPE_ITEM); the RadioItemBean is supplied later through setRadioItemBean.
     */
    public RadioItemAdBean() {
    }

    /**
     * Ad constructor: stores the ad information object and switches type to TYPE_AD, leaving
     * radioItemBean null.
     */
    public RadioItemAdBean(IADMobGenInformation adMobGenInformation) {
        this.adMobGenInformation = adMobGenInformation;
        type = TYPE_AD;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public RadioItemBean getRadioItemBean() {
        return radioItemBean;
    }

    public void setRadioItemBean(RadioItemBean radioItemBean) {
        this.radioItemBean = radioItemBean;
    }

    public IADMobGenInformation getAdMobGenInformation() {
        return adMobGenInformation;
    }

    public void setAdMobGenInformation(IADMobGenInformation adMobGenInformation) {
        this.adMobGenInformation = adMobGenInformation;
    }

    /**
     * Returns the same value as getType, so calling setType also changes the view type reported to
     * the adapter.
     */
    @Override
    public int getItemType() {
        return type;
    }

}
