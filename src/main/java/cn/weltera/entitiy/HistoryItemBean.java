/*
 * One history entry, keyed by a string id and hisType, that can carry an album, a radio or both,
 * plus a playing flag.
 */
package cn.weltera.entitiy;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

public class HistoryItemBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * hisType is free text. Nothing in this class ties its value to which of hisAlbum or hisRadio
     * is set, so readers should null-check the one they use.
     */
    private String hisType;

    public String getHisType() {
        return hisType;
    }

    public void setHisType(String hisType) {
        this.hisType = hisType;
    }

    private boolean isPlay;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    //    专辑类型
    private Album hisAlbum;

    public Album getHisAlbum() {
        return hisAlbum;
    }

    public void setHisAlbum(Album hisAlbum) {
        this.hisAlbum = hisAlbum;
    }

    //    电台类型
    private Radio hisRadio;

    public Radio getHisRadio() {
        return hisRadio;
    }

    public void setHisRadio(Radio hisRadio) {
        this.hisRadio = hisRadio;
    }
}
