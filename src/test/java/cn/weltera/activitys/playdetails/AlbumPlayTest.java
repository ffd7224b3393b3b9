/*
 * Reaches the album player by opening album 1001 through AlbumDetailTest.detail, tapping its first
 * row and following that Intent into AlbumPlayDetailActivity. The tests drive the play, seek,
 * step, collect, programme-list, related-album and sleep-timer controls, and settle runs after
 * each tap. Assertions compare the page's title with the SDK player's current track. Looper time
 * is moved on with idleFor, which makes the progress and the timers advance.
 */
package cn.weltera.activitys.playdetails;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.weltera.R;
import cn.weltera.activitys.StartTest;
import cn.weltera.activitys.find.AlbumListActivity;
import cn.weltera.cache.CacheCollectData;

import static cn.weltera.activitys.find.FindTest.awaitLogged;
import static cn.weltera.activitys.find.FindTest.open;
import static cn.weltera.activitys.find.FindTest.row;
import static cn.weltera.activitys.find.FindTest.rowView;
import static cn.weltera.activitys.find.FindTest.settle;
import static cn.weltera.activitys.find.FindTest.tap;
import static cn.weltera.activitys.find.FindTest.text;
import static cn.weltera.base.TestMyApplication.await;
import static cn.weltera.base.TestMyApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static cn.weltera.activitys.playdetails.AlbumDetailTest.playing;
import static org.robolectric.Shadows.shadowOf;

/** The album player, its programme-list dialog, related albums and sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPlayTest {

    @Test
    public void playerPlaysSeeksStepsPausesAndCollects() {
        AlbumPlayDetailActivity page = player();
        XmPlayerManager player = XmPlayerManager.getInstance(page);
        assertEquals("三国演义 第1回", title(page));
        assertEquals("三国演义 第1回", playing(player));
        // The first episode lasts 21:00, which is why the sleep-timer test waits 22 and 21
        // minutes.
        assertEquals("21:00", text(page, R.id.tv_end_time));
        // Three seconds of looper time move the start label off 00:00 and the bar to at least
        // 3000, so the bar counts milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals("00:00", text(page, R.id.tv_start_time));
        SeekBar seek = page.findViewById(R.id.seekbar);
        assertTrue(seek.getProgress() >= 3000);
        // Progress 300000 becomes the player's position only when tracking stops, so the listener
        // is called by hand.
        seek.setProgress(300000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(300000, player.getPlayCurrPositon());

        click(page, R.id.img_player);
        assertFalse(player.isPlaying());
        click(page, R.id.img_player);
        assertTrue(player.isPlaying());
        click(page, R.id.img_last_voice);
        // On the first episode the previous button only shows a toast. Next and then previous come
        // back to 第1回.
        assertEquals("没有上一首了", ShadowToast.getTextOfLatestToast());
        click(page, R.id.img_next_voice);
        assertEquals("三国演义 第2回", title(page));
        click(page, R.id.img_last_voice);
        assertEquals("三国演义 第1回", playing(player));

        // Counts the logged actions first, so that awaitLogged can look for the collect entry
        // after them.
        int logged = server.received("action/api/log").size();
        click(page, R.id.img_collect);
        // Each collect tap toggles whether album 1001 is saved.
        assertTrue(CacheCollectData.isSaveAlbum("1001"));
        awaitLogged(logged, "collect", "1001");
        click(page, R.id.img_collect);
        assertFalse(CacheCollectData.isSaveAlbum("1001"));
    }

    @Test
    public void programmeListPlaysOneAndDownloadsAnother() {
        AlbumPlayDetailActivity page = player();
        XmPlayerManager player = XmPlayerManager.getInstance(page);
        click(page, R.id.img_album_list);
        Dialog list = ShadowDialog.getLatestDialog();
        // Picking a row plays that episode, closes the dialog and updates the page title.
        tap(list.getWindow().getDecorView(), "三国演义 第2回");
        assertFalse(list.isShowing());
        assertEquals("三国演义 第2回", playing(player));
        assertEquals("三国演义 第2回", title(page));

        click(page, R.id.img_album_list);
        // The rows are read from the Dialog object found before, so the reopened list must be that
        // same dialog shown again.
        RecyclerView rows = list.findViewById(R.id.recycler);
        rowView(rows, 2).findViewById(R.id.img_download).performClick();
        await(() -> XmDownloadManager.getInstance().getDownloadInfo(1001003, true) != null);
        settle();
        assertEquals(View.VISIBLE, rowView(rows, 2).findViewById(R.id.img_download_success).getVisibility());
        // Downloading row 2 leaves the playing episode and the title unchanged.
        assertEquals("三国演义 第2回", title(page));
    }

    @Test
    public void relatedAlbumsShowThreeOpenOneAndListEachAlbumOnceUnderMore() {
        AlbumPlayDetailActivity page = player();
        View related = page.findViewById(R.id.ll_radio_list);
        // The strip counts as loaded once it shows nine texts. Tapping 呐喊 starts a page for album
        // 1010.
        await(() -> StartTest.texts(related).size() == 9);
        assertEquals("朝花夕拾", StartTest.texts(related).get(0));
        tap(related, "呐喊");
        assertEquals("1010", shadowOf(page).getNextStartedActivity().getStringExtra("intent_id"));

        click(page, R.id.ll_recommend);
        AlbumListActivity more = open(page, AlbumListActivity.class);
        RecyclerView albums = more.findViewById(R.id.recycler);
        // The three recommended albums, the 18 other albums of 三国演义's category, an ad after every five.
        await(() -> albums.getAdapter().getItemCount() == 25);
        assertEquals("朝花夕拾", row(albums, 0).get(0));
        assertEquals("家", row(albums, 3).get(0));
    }

    @Test
    public void sleepTimerPausesAtTheEndOfTheTrackOrAfterItsTimeAndTurnsOff() {
        AlbumPlayDetailActivity page = player();
        XmPlayerManager player = XmPlayerManager.getInstance(page);
        click(page, R.id.img_timer);
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // Choice 1 pauses at the end of the current track: after 22 minutes, playback has stopped
        // on 第1回 and the clock label is back to 定时.
        choose(choices, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(22));
        assertFalse(player.isPlaying());
        assertEquals("三国演义 第1回", playing(player));
        assertEquals("定时", text(page, R.id.tv_clock_time));
        click(page, R.id.img_player);
        assertTrue(player.isPlaying());

        // Choice 2 counts ten minutes down. The label starts at 00:10:00 or a few seconds under,
        // and playback stops after ten minutes.
        choose(choices, 2);
        assertTrue(text(page, R.id.tv_clock_time).matches("00:(09:5\\d|10:00)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(player.isPlaying());
        assertEquals("定时", text(page, R.id.tv_clock_time));
        click(page, R.id.img_player);
        assertTrue(player.isPlaying());

        // Choosing 3 and then 0 turns the timer off, so the player is still playing after 21
        // minutes.
        choose(choices, 3);
        choose(choices, 0);
        assertEquals("定时", text(page, R.id.tv_clock_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        assertTrue(player.isPlaying());
    }

    @Test
    public void aClosedPlayerNoLongerFollowsThePlayer() {
        AlbumDetailActivity detail = AlbumDetailTest.detail("1001");
        tap(rowView(AlbumDetailTest.programme(detail), 0), "三国演义 第1回");
        ActivityController<AlbumPlayDetailActivity> screen = Robolectric.buildActivity(AlbumPlayDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        settle();
        SeekBar seek = screen.get().findViewById(R.id.seekbar);
        // The page is destroyed while the player keeps playing. The progress read after the first
        // idle must stay the same over three more seconds.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        int progress = seek.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(XmPlayerManager.getInstance(detail).isPlaying());
        assertEquals(progress, seek.getProgress());
    }

    /** Opens the album detail of 三国演义 and taps its first programme row. */
    private static AlbumPlayDetailActivity player() {
        AlbumDetailActivity detail = AlbumDetailTest.detail("1001");
        tap(rowView(AlbumDetailTest.programme(detail), 0), "三国演义 第1回");
        // open follows the Intent that the row tap started.
        return open(detail, AlbumPlayDetailActivity.class);
    }

    private static void choose(RecyclerView choices, int position) {
        // A timer choice is picked through its selected_img, then settle lets it take effect.
        rowView(choices, position).findViewById(R.id.selected_img).performClick();
        settle();
    }

    private static void click(AlbumPlayDetailActivity page, int id) {
        page.findViewById(id).performClick();
        settle();
    }

    private static String title(AlbumPlayDetailActivity page) {
        return text(page, R.id.tv_program_name);
    }
}
