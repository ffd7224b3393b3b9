// Stand-in for the audio content SDK's Announcer: who reads an album or a track.
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {
    private long announcerId;
    private String nickname;

    public long getAnnouncerId() {
        return announcerId;
    }

    public void setAnnouncerId(long announcerId) {
        this.announcerId = announcerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
