/*
 * Pairs a Radio with an isPlay flag. The flag starts false and changes only through setPlay;
 * RadioItemAdBean wraps this class for list display.
 */
package cn.weltera.entitiy.xmlybean;

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

public class RadioItemBean {
    private boolean isPlay;
    private Radio radio;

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
