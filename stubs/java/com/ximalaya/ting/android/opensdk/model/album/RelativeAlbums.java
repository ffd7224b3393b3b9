// Stand-in for the audio content SDK's RelativeAlbums: the albums related to one album.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.ArrayList;
import java.util.List;

public class RelativeAlbums {
    private List<Album> relativeAlbumList = new ArrayList<>();

    public List<Album> getRelativeAlbumList() {
        return relativeAlbumList;
    }

    public void setRelativeAlbumList(List<Album> relativeAlbumList) {
        this.relativeAlbumList = relativeAlbumList;
    }
}
