/*
 * Per-track state for a download list: the Track, its album id, selection and button flags, size
 * progress as dataSize and downloadedSize, and a free-form state string. All members are plain
 * accessors with no validation.
 */
package cn.weltera.entitiy.xmlybean;

import com.ximalaya.ting.android.opensdk.model.track.Track;

public class DownloadTrackBean {
    /**
     * The field name starts with a capital letter, but its accessors are still getAlbumId and
     * setAlbumId; the id is held as a String.
     */
    private String AlbumId;

    private boolean isShowBtn;
    private boolean isSelected;
    private String intro;
    /**
     * dataSize and downloadedSize are longs that start at 0. Nothing here keeps downloadedSize at
     * or below dataSize, so a progress ratio computed from them must guard against a zero
     * dataSize.
     */
    private long dataSize;
    private long downloadedSize;
    private Track track;
    private String state;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }
}
