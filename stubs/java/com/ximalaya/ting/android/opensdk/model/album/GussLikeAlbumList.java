// Stand-in for the audio content SDK's GussLikeAlbumList: the albums guessed for the listener.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class GussLikeAlbumList {
    private List<Album> albumList = new ArrayList<>();

    public List<Album> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<Album> albumList) {
        this.albumList = albumList;
    }
}
