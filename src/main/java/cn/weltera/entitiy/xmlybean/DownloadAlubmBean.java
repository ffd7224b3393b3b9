/*
 * Wraps one XmDownloadAlbum from the download SDK for display, adding selection and button flags
 * plus display strings; getters and setters pass values straight through.
 */
package cn.weltera.entitiy.xmlybean;

import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;

public class DownloadAlubmBean {
    /**
     * Both flags start false and change only through their setters, whose names drop the is
     * prefix.
     */
    private boolean isShowBtn;
    private boolean isSelected;
    private String intro;
    /**
     * The size is kept here as a ready-made String, unlike the long counts in DownloadTrackBean.
     */
    private String dataSize;
    private XmDownloadAlbum xmDownloadAlbum;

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

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public XmDownloadAlbum getXmDownloadAlbum() {
        return xmDownloadAlbum;
    }

    public void setXmDownloadAlbum(XmDownloadAlbum xmDownloadAlbum) {
        this.xmDownloadAlbum = xmDownloadAlbum;
    }
}
