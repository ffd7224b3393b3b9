/*
 * Checks the round player button that every screen carries and the notification's play controls,
 * by playing a row radio from MainActivity's first tab. main() waits for the config cache and a
 * known row heading before returning the activity. tapButton clicks the button and returns the
 * activity it asked to start, or null when it started none. notificationButton calls the
 * receiver's onReceive directly with a button's action. frames moves the main looper's clock 100
 * ms, so animation frames and posted work run in steps the test controls, and the tests that pause
 * the Choreographer let the spin advance only through these steps.
 */
package cn.weltera.base;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.StartTest;
import cn.weltera.activitys.playdetails.AlbumPlayDetailActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.cache.CacheShowData;
import cn.weltera.receiver.MyPlayerReceiver;

import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The round player button of every screen (MyActivity) and the notification's buttons
 * (MyPlayerReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class RoundPlayerButtonTest {

    /** MainActivity on its first tab with the rows filled. */
    public static MainActivity main() {
        // The first wait makes MainActivity start with the cache filled. The second waits for a
        // row heading's text, which shows the rows' answers have arrived.
        TestMyApplication.await(() -> CacheShowData.getShowDataConfigList() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMyApplication.await(() -> StartTest.texts(main.getWindow().getDecorView()).contains("热门电台"));
        return main;
    }

    /**
     * getNextStartedActivity gives null when the click started nothing, and the no-history test
     * relies on that.
     */
    private static Intent tapButton(MainActivity main) {
        main.findViewById(R.id.player).performClick();
        frames();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Hands the receiver the intent of a notification button's PendingIntent from MyApplication. */
    private static void notificationButton(String action) {
        // Calling onReceive directly runs it at once on the test thread. frames then lets the
        // button's animation catch up with the player's new state.
        new MyPlayerReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(action).setClass(RuntimeEnvironment.getApplication(), MyPlayerReceiver.class));
        frames();
    }

    private static void frames() {
        // idleFor advances the clock and runs everything that falls due in those 100 ms, unlike
        // idle, which runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void playingRadioSpinsTheButtonWhichOpensItAndTheNotificationPausesAndCloses() {
        MainActivity main = main();
        // Frames move the clock only when the test does; else one idle runs the spin to its end.
        ShadowChoreographer.setPaused(true);
        // ig_player1 starts the row's first radio, and one frame later the button's rotation must
        // be running. radioId comes from the player's current track so it can be compared with
        // what the button opens.
        XmPlayerManager player = XmPlayerManager.getInstance(main);
        main.findViewById(R.id.ig_player1).performClick(); // the hot row's first radio
        frames();
        assertTrue(main.rotation.isRunning());
        long radioId = player.getTrack(player.getCurrentIndex()).getDataId();

        // intent_id carries the id as text, hence the comparison with "" + radioId.
        Intent opened = tapButton(main);
        assertEquals(RadioPlayDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("" + radioId, opened.getStringExtra("intent_id"));

        // The same PAUSE_START action toggles: the first call pauses and the second resumes, and
        // the spin follows the player each time. Close then stops both.
        notificationButton("com.app.test.android.Action_PAUSE_START");
        assertFalse(player.isPlaying());
        assertFalse(main.rotation.isRunning());
        notificationButton("com.app.test.android.Action_PAUSE_START");
        assertTrue(player.isPlaying());
        assertTrue(main.rotation.isRunning());
        notificationButton("com.app.test.android.Action_Close");
        assertFalse(player.isPlaying());
        assertFalse(main.rotation.isRunning());
    }

    @Test
    public void theButtonSpinsOnThroughAStationChangeAndStopsFollowingOnceItsScreenIsGone() {
        MainActivity main = main();
        ShadowChoreographer.setPaused(true);
        XmPlayerManager player = XmPlayerManager.getInstance(main);
        main.findViewById(R.id.ig_player1).performClick();
        // Thirty 100 ms frames, 3 s of clock, must turn the disc past 90 degrees. Only a lower
        // bound is checked because the exact angle depends on the animation's speed.
        for (int i = 0; i < 30; i++) {
            frames();
        }
        float angle = main.findViewById(R.id.player).getRotation();
        assertTrue(String.valueOf(angle), angle > 90);
        // Switching to the second radio must not reset the disc: one frame later its angle is
        // larger than before.
        main.findViewById(R.id.ig_player2).performClick();
        frames();
        assertTrue(main.findViewById(R.id.player).getRotation() > angle);

        // A second MainActivity spins for 10 frames and is then destroyed, with its disc view
        // kept.
        ActivityController<MainActivity> gone = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 10; i++) {
            frames();
        }
        View disc = gone.get().findViewById(R.id.player);
        gone.pause().stop().destroy();
        angle = disc.getRotation();
        // A positive angle shows this screen had picked up the spin before it was destroyed. After
        // the player pauses, its angle must stay exactly where it was.
        assertTrue(angle > 0);
        player.pause();
        frames();
        assertEquals(angle, disc.getRotation(), 0);
    }

    @Test
    public void lastPlayedAlbumTrackOpensTheAlbumPlayer() {
        // Setting up AlbumPlayDetailActivity with this track of album 1001 is what makes it the
        // last played one. The button on a new main screen must then open the album player with
        // track 1001002.
        Track track = new Track();
        track.setDataId(1001002);
        SubordinatedAlbum album = new SubordinatedAlbum();
        album.setAlbumId(1001);
        track.setAlbum(album);
        Robolectric.buildActivity(AlbumPlayDetailActivity.class, new Intent().putExtra("intent_track", track).putExtra("intent_sort", "asc")).setup();

        Intent opened = tapButton(main());
        assertEquals(AlbumPlayDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1001002, ((Track) opened.getParcelableExtra("intent_track")).getDataId());
    }

    @Test
    public void withNoPlayHistoryTheButtonSaysSo() {
        // With no play history the click starts no activity, so tapButton gives null, and a toast
        // is shown instead.
        assertEquals(null, tapButton(main()));
        assertEquals("暂无播放记录", ShadowToast.getTextOfLatestToast());
    }
}
