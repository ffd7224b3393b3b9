/*
 * Wraps a radio station for a list row with flags for showing the selection box, being checked and
 * playing. All three start false and are set independently.
 */
package cn.weltera.entitiy;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

public class CollectRadioBean {
    private boolean isShowBtn;//是否显示选中框
    private Radio radio;
    private boolean isSelected;
    /**
     * Each row holds its own flag, so setting it here leaves every other row unchanged.
     */
    private boolean isPlay;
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

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }



    public Radio getRadio() {
        return radio;
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
    }
}
