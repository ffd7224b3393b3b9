// Stand-in for the audio content SDK's Track: one sound of an album, also what the player and the downloader hold.
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track extends PlayableModel implements Parcelable {
    private String trackTitle;
    private String coverUrlLarge;
    private String coverUrlMiddle;
    /**
     * In seconds.
     */
    private int duration;
    /**
     * The place of the track in its album, from 0.
     */
    private int orderNum;
    private SubordinatedAlbum album;
    private Announcer announcer;
    private String downloadUrl;
    /**
     * Bytes of the whole file and bytes downloaded so far; both 0 until a download starts.
     */
    private long downloadSize;
    private long downloadedSize;

    public Track() {
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    public void setAlbum(SubordinatedAlbum album) {
        this.album = album;
    }

    public Announcer getAnnouncer() {
        return announcer;
    }

    public void setAnnouncer(Announcer announcer) {
        this.announcer = announcer;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The SDK's Track writes many more fields to a parcel, such as its play URLs, but this stub
     * writes only the ones below. Anything else set on a track is lost when it crosses a parcel,
     * and of the album and the announcer only the fields written here come back. A 1 or 0 flag
     * goes before each of those two, and CREATOR reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getDataId());
        dest.writeString(trackTitle);
        dest.writeString(coverUrlLarge);
        dest.writeString(coverUrlMiddle);
        dest.writeInt(duration);
        dest.writeInt(orderNum);
        dest.writeInt(album != null ? 1 : 0);
        if (album != null) {
            dest.writeLong(album.getAlbumId());
            dest.writeString(album.getAlbumTitle());
            dest.writeString(album.getCoverUrlLarge());
        }
        dest.writeInt(announcer != null ? 1 : 0);
        if (announcer != null) {
            dest.writeLong(announcer.getAnnouncerId());
            dest.writeString(announcer.getNickname());
        }
        dest.writeString(downloadUrl);
        dest.writeLong(downloadSize);
        dest.writeLong(downloadedSize);
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            Track track = new Track();
            track.setDataId(in.readLong());
            track.trackTitle = in.readString();
            track.coverUrlLarge = in.readString();
            track.coverUrlMiddle = in.readString();
            track.duration = in.readInt();
            track.orderNum = in.readInt();
            if (in.readInt() == 1) {
                track.album = new SubordinatedAlbum();
                track.album.setAlbumId(in.readLong());
                track.album.setAlbumTitle(in.readString());
                track.album.setCoverUrlLarge(in.readString());
            }
            if (in.readInt() == 1) {
                track.announcer = new Announcer();
                track.announcer.setAnnouncerId(in.readLong());
                track.announcer.setNickname(in.readString());
            }
            track.downloadUrl = in.readString();
            track.downloadSize = in.readLong();
            track.downloadedSize = in.readLong();
            return track;
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
