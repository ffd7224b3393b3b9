/*
 * Opens the radio player from row 2 of the broadcast tab. The MainActivity and the activity
 * controller are kept in fields, so tests can read what the app reports as playing and can destroy
 * the player later. openPlayer waits until three recommended stations are inserted and the
 * progress bar is hidden before any test touches the page. day opens the schedule dialog, switches
 * to one day and waits for that day's list of seven programmes. The tests cover pausing and
 * resuming, collecting, recommended stations, listening back with seeking, a programme that has
 * not started, and the sleep timer.
 */
package cn.weltera.activitys.playdetails;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.broadcast.RadioListActivity;
import cn.weltera.activitys.mine.TerribleActivity;
import cn.weltera.base.TestMyApplication;
import cn.weltera.cache.CacheCollectData;
import cn.weltera.dialog.ProgramDialogFragment;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import static cn.weltera.activitys.StartTest.texts;
import static cn.weltera.activitys.broadcast.BroadCastTest.openTab;
import static cn.weltera.activitys.broadcast.BroadCastTest.playing;
import static cn.weltera.activitys.broadcast.BroadCastTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The radio player, opened from a station of the broadcast tab (中国之声 in 资讯台).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RadioPlayTest {

    /**
     * Set by openPlayer; playing(main) gives the station being played, or null while paused.
     */
    private MainActivity main;
    /**
     * Kept so that a test can pause, stop and destroy the player it opened.
     */
    private ActivityController<RadioPlayDetailActivity> screen;

    private RadioPlayDetailActivity openPlayer() {
        main = openTab();
        row(main, 2).findViewById(R.id.rl_find_item_1).performClick();
        // The row's started Intent is handed to the controller, so the player receives the station
        // that the row named.
        screen = Robolectric.buildActivity(RadioPlayDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RadioPlayDetailActivity player = screen.get();
        ViewGroup recommended = player.findViewById(R.id.insert_radio_ll);
        TestMyApplication.await(() -> recommended.getChildCount() == 3
                && player.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return player;
    }

    private static String text(RadioPlayDetailActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsLive_pausesAndResumes_collectsAndUncollects() {
        RadioPlayDetailActivity player = openPlayer();
        assertEquals("中国之声", playing(main));
        // the programme on air, as the tab's row shows it
        assertEquals(texts(row(main, 2)).get(3), "正在播放: " + text(player, R.id.tv_program_name));

        player.findViewById(R.id.img_player).performClick();
        // Pausing makes playing return null; a second tap resumes the same station.
        assertNull(playing(main));
        player.findViewById(R.id.img_player).performClick();
        assertEquals("中国之声", playing(main));

        player.findViewById(R.id.img_collect).performClick();
        assertTrue(CacheCollectData.isSaveRadio("2001"));
        player.findViewById(R.id.img_collect).performClick();
        assertFalse(CacheCollectData.isSaveRadio("2001"));
    }

    @Test
    public void recommendedStationPlays_hotAndFeedbackOpen() {
        RadioPlayDetailActivity player = openPlayer();
        ViewGroup recommended = player.findViewById(R.id.insert_radio_ll);
        // Picks the first recommended station that is not the one already playing, so the tap has
        // to switch stations.
        View pick = recommended.getChildAt(texts(recommended.getChildAt(0)).contains("中国之声") ? 1 : 0);
        String name = ((TextView) pick.findViewById(R.id.item_title)).getText().toString();
        pick.findViewById(R.id.item_rl).performClick();
        assertEquals(name, playing(main));

        player.findViewById(R.id.ll_recommend).performClick();
        // The hot link opens RadioListActivity titled 热门推荐, and the question icon opens
        // TerribleActivity.
        Intent hot = shadowOf(player).getNextStartedActivity();
        assertEquals(RadioListActivity.class.getName(), hot.getComponent().getClassName());
        assertEquals("热门推荐", hot.getStringExtra("title"));
        player.findViewById(R.id.img_question).performClick();
        assertEquals(TerribleActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedPlayerNoLongerMovesItsBar() {
        SeekBar bar = openPlayer().findViewById(R.id.seekbar);
        // Waits for a bar maximum before closing, then sets the bar to 1 by hand: a destroyed
        // player must not move it again while the station keeps playing.
        TestMyApplication.await(() -> bar.getMax() > 0);
        screen.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        bar.setProgress(1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("中国之声", playing(main));
        assertEquals(1, bar.getProgress());
    }

    /** Opens the schedule, taps a day (0 yesterday, 1 today, 2 tomorrow) and gives its programme list. */
    private static ListView day(RadioPlayDetailActivity player, int page) {
        player.findViewById(R.id.img_program).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = null;
        for (Fragment fragment : player.getSupportFragmentManager().getFragments()) {
            // Keeps the last ProgramDialogFragment among the attached fragments.
            dialog = fragment instanceof ProgramDialogFragment ? (DialogFragment) fragment : dialog;
        }
        // page indexes the three day buttons, and the pager must land on the same page.
        dialog.getView().findViewById(new int[]{R.id.rb_tv1, R.id.rb_tv2, R.id.rb_tv3}[page]).performClick();
        assertEquals(page, ((ViewPager) dialog.getView().findViewById(R.id.viewpager)).getCurrentItem());
        // The tag follows the android:switcher form of the pager id and position that the support
        // FragmentPagerAdapter gives its pages, which is how the day's list fragment is found.
        Fragment list = dialog.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        ListView listView = (ListView) list.getView();
        TestMyApplication.await(() -> listView.getAdapter().getCount() == 7);
        return listView;
    }

    @Test
    public void listensBackToYesterdaysLastProgrammeAndSeeks_tomorrowsDoesNotPlay() {
        RadioPlayDetailActivity player = openPlayer();
        ListView yesterday = day(player, 0);
        // Row 6, the last of yesterday's seven programmes, is built through the adapter and
        // clicked at position 6.
        View programme = yesterday.getAdapter().getView(6, null, yesterday);
        String name = ((TextView) programme.findViewById(R.id.tv_program_name)).getText().toString();
        yesterday.performItemClick(programme, 6, 6);

        assertEquals(name, playing(main));
        assertEquals(name, text(player, R.id.tv_program_name));
        // Yesterday's last programme runs from 21:00 to 00:00, three hours, and the bar maximum is
        // 3 × 3600 − 60 = 10740.
        assertEquals("21:00", text(player, R.id.tv_start_time));
        assertEquals("00:00", text(player, R.id.tv_end_time));
        SeekBar bar = player.findViewById(R.id.seekbar);
        assertEquals(3 * 3600 - 60, bar.getMax());
        // a tap on the middle of the bar goes to the middle of the programme
        float x = bar.getWidth() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        int position = XmPlayerManager.getInstance(player).getPlayCurrPositon();
        // Half of three hours is 5400 s, so the position must lie within 600 000 ms of 5 400 000
        // ms.
        assertTrue(String.valueOf(position), Math.abs(position - 5400 * 1000) < 600 * 1000);

        // Tomorrow's row 1 has not started yet: tapping it only shows a toast, and the station
        // keeps playing yesterday's programme.
        day(player, 2).performItemClick(null, 1, 1);
        assertEquals("该节目还未开始", ShadowToast.getTextOfLatestToast());
        assertEquals(name, playing(main));
    }

    @Test
    public void sleepTimerPausesAfterTenMinutes_andPlayResumes() {
        RadioPlayDetailActivity player = openPlayer();
        player.findViewById(R.id.img_timer).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        RecyclerView rows = timer.findViewById(R.id.recycler);
        // Waits until adapter position 1, the ten-minute choice, has a bound view.
        TestMyApplication.await(() -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("10分钟后", texts(rows.findViewHolderForAdapterPosition(1).itemView).get(0));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selected_img).performClick();
        // Halfway through, the station still plays and the clock label shows a countdown starting
        // with 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("中国之声", playing(main));
        assertTrue(text(player, R.id.tv_clock_time).startsWith("0"));

        // Two seconds past the ten minutes let the timer fire. Playback stops, and the label reads
        // 定时 until play is tapped again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(2));
        assertNull(playing(main));
        assertEquals("定时", text(player, R.id.tv_clock_time));
        player.findViewById(R.id.img_player).performClick();
        assertEquals("中国之声", playing(main));
    }
}
