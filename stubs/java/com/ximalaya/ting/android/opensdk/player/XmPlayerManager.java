// Stand-in for the audio content SDK's XmPlayerManager: a player that sounds nothing; it keeps the play list, index, state and position and tells its listeners.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * While playing, the position moves on by a second every second on the main looper and each step
 * is told through onPlayProgress; at the end of a sound the next one in the list starts, and after
 * the last one the player stops. A radio plays as one live track (its radio id, its name as the
 * title, duration 0) that never ends. Positions and durations are in milliseconds. State changes
 * at once; the listeners hear of them in a message posted to the main looper.
 */
public class XmPlayerManager {
    private static final int STEP_MILLIS = 1000;
    private static XmPlayerManager instance;

    private final Context appContext;
    private final List<IXmPlayerStatusListener> listeners = new ArrayList<>();
    private final List<IXmAdsStatusListener> adsListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private List<Track> tracks = new ArrayList<>();
    private int index = -1;
    private boolean playing;
    private int position;
    /**
     * 0: no timer; -1: pause at the end of the current sound; else the wall-clock time in millis at
     * which to pause.
     */
    private long pauseAt;
    private XmDownloadManager commonBusinessHandle;

    private XmPlayerManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * One player per application; a new application (as in each Robolectric test) gets a new one.
     */
    public static synchronized XmPlayerManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                instance.handler.removeCallbacks(instance.step);
            }
            instance = new XmPlayerManager(appContext);
        }
        return instance;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * Kept only: the stand-in plays no sound ads, so these listeners hear nothing.
     */
    public void addAdsStatusListener(IXmAdsStatusListener listener) {
        if (!adsListeners.contains(listener)) {
            adsListeners.add(listener);
        }
    }

    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
        adsListeners.remove(listener);
    }

    /**
     * The player that the downloads belong to; the stand-in only keeps it.
     */
    public void setCommonBusinessHandle(XmDownloadManager handle) {
        this.commonBusinessHandle = handle;
    }

    /**
     * Plays a copy of the list from startIndex. When that track is the one already at hand, it
     * goes on from where it is.
     */
    public void playList(List<Track> list, int startIndex) {
        if (list == null || startIndex < 0 || startIndex >= list.size()) {
            return;
        }
        Track current = getTrack(index);
        tracks = new ArrayList<>(list);
        if (current != null && current.getDataId() == list.get(startIndex).getDataId()) {
            index = startIndex;
            play();
        } else {
            switchTo(current, startIndex);
        }
    }

    /**
     * Plays the radio live.
     */
    public void playActivityRadio(Radio radio) {
        Track track = new Track();
        track.setDataId(radio.getDataId());
        track.setTrackTitle(radio.getRadioName());
        track.setCoverUrlLarge(radio.getCoverUrlLarge());
        track.setCoverUrlMiddle(radio.getCoverUrlLarge());
        List<Track> list = new ArrayList<>();
        list.add(track);
        playList(list, 0);
    }

    /**
     * Plays the programmes back from startIndex, each as a track as long as its time on air.
     */
    public void playSchedule(List<Schedule> schedules, int startIndex) {
        List<Track> list = new ArrayList<>();
        for (Schedule schedule : schedules) {
            Track track = new Track();
            track.setDataId(schedule.getDataId());
            track.setTrackTitle(schedule.getRelatedProgram().getProgramName());
            track.setCoverUrlLarge(schedule.getRelatedProgram().getBackPicUrl());
            track.setCoverUrlMiddle(schedule.getRelatedProgram().getBackPicUrl());
            track.setDuration(minutes(schedule.getEndTime(), true) * 60 - minutes(schedule.getStartTime(), false) * 60);
            list.add(track);
        }
        playList(list, startIndex);
    }

    /**
     * "HH:mm" as minutes of the day; an end of "00:00" is midnight at the day's end.
     */
    private static int minutes(String time, boolean isEnd) {
        int minutes = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
        return isEnd && minutes == 0 ? 24 * 60 : minutes;
    }

    private void switchTo(Track last, int newIndex) {
        index = newIndex;
        position = 0;
        playing = true;
        final Track current = tracks.get(newIndex);
        handler.removeCallbacks(step);
        handler.postDelayed(step, STEP_MILLIS);
        tell(listener -> {
            listener.onSoundSwitch(last, current);
            listener.onSoundPrepared();
            listener.onPlayStart();
        });
    }

    /**
     * Goes on playing the track at hand.
     */
    public void play() {
        if (!playing && getTrack(index) != null) {
            playing = true;
            handler.removeCallbacks(step);
            handler.postDelayed(step, STEP_MILLIS);
            tell(IXmPlayerStatusListener::onPlayStart);
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(step);
            tell(IXmPlayerStatusListener::onPlayPause);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The index of the track at hand in the play list, or -1 before anything was played.
     */
    public int getCurrentIndex() {
        return index;
    }

    public CommonTrackList getCommonTrackList() {
        CommonTrackList list = new CommonTrackList();
        list.setTracks(new ArrayList<>(tracks));
        return list;
    }

    /**
     * The track at that index of the play list, or null.
     */
    public Track getTrack(int index) {
        return index >= 0 && index < tracks.size() ? tracks.get(index) : null;
    }

    /**
     * The length of the track at hand; 0 for a live radio or when nothing is at hand.
     */
    public int getDuration() {
        Track track = getTrack(index);
        return track != null ? track.getDuration() * 1000 : 0;
    }

    public int getPlayCurrPositon() {
        return position;
    }

    public void seekTo(int millis) {
        int duration = getDuration();
        position = Math.max(0, duration > 0 ? Math.min(millis, duration) : millis);
        final int current = position;
        tell(listener -> listener.onPlayProgress(current, duration));
    }

    public void seekToByPercent(float percent) {
        seekTo((int) (getDuration() * percent));
    }

    /**
     * 0 ends the timer, -1 pauses at the end of the current sound, any other value pauses at that
     * wall-clock time in milliseconds.
     */
    public void pausePlayInMillis(long time) {
        pauseAt = time;
    }

    private void step() {
        if (!playing) {
            return;
        }
        if (pauseAt > 0 && System.currentTimeMillis() >= pauseAt) {
            pauseAt = 0;
            pause();
            return;
        }
        final int duration = getDuration();
        position += STEP_MILLIS;
        if (duration > 0 && position >= duration) {
            position = duration;
            tell(listener -> {
                listener.onPlayProgress(duration, duration);
                listener.onSoundPlayComplete();
            });
            if (pauseAt == -1) {
                pauseAt = 0;
                pause();
            } else if (index < tracks.size() - 1) {
                switchTo(tracks.get(index), index + 1);
            } else {
                playing = false;
                tell(IXmPlayerStatusListener::onPlayStop);
            }
            return;
        }
        final int current = position;
        tell(listener -> listener.onPlayProgress(current, duration));
        handler.postDelayed(step, STEP_MILLIS);
    }

    private interface Message {
        void to(IXmPlayerStatusListener listener);
    }

    private void tell(final Message message) {
        final List<IXmPlayerStatusListener> copy = new ArrayList<>(listeners);
        handler.post(() -> {
            for (IXmPlayerStatusListener listener : copy) {
                message.to(listener);
            }
        });
    }
}
