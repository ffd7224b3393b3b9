/*
 * Robolectric tests open HistoryActivity from the My listening tab with history seeded through
 * CachePreviousPlayData, then check newest-first order, playing a radio, opening details, swipe
 * delete and the empty page. titles reads the first text of each row as it is laid out. Helpers
 * such as main, tab, open, list, texts, idle and swipeDelete are statically imported from
 * MyListenTest.
 */
package cn.weltera.activitys.mylisten;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.cache.CachePreviousPlayData;

import static cn.weltera.activitys.mylisten.MyListenTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Play history, opened from My listening.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    static HistoryActivity history() {
        MainActivity main = main();
        tab(main, R.id.main_tab_mylisten, MyListenFragment.class).findViewById(R.id.rl_myhistory).performClick();
        return open(main, HistoryActivity.class);
    }

    /** The titles of the rows, top to bottom. */
    static List<String> titles(HistoryActivity history) {
        // Only the rows currently laid out are read, top to bottom, taking the first text of each.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(history.getWindow().getDecorView()).getChildCount(); i++) {
            titles.add(texts(list(history.getWindow().getDecorView()).getChildAt(i)).get(0));
        }
        return titles;
    }

    @Test
    public void historyShowsNewestFirstPlaysARadioOpensDetailsAndDeletes() {
        // Saved in the order 2001, a track of album 1001, then 2002, so the newest, 2002, must be
        // listed first.
        CachePreviousPlayData.saveRadio("2001", "");
        CachePreviousPlayData.saveTrack("1001", "1001001", "");
        CachePreviousPlayData.saveRadio("2002", "");
        HistoryActivity history = history();
        assertEquals(asList("音乐之声", "三国演义", "中国之声"), titles(history));
        RecyclerView rows = list(history.getWindow().getDecorView());

        // Row 2 is the oldest entry, radio 2001.
        rows.getChildAt(2).findViewById(R.id.player).performClick();
        idle();
        assertTrue(history.xmPlayerManager.isPlaying());
        assertEquals(2001, history.xmPlayerManager.getTrack(0).getDataId());
        rows.getChildAt(2).findViewById(R.id.item_rl).performClick();
        Intent radio = shadowOf(history).getNextStartedActivity();
        assertEquals(RadioPlayDetailActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals("2001", radio.getStringExtra("intent_id"));
        // Row 1 is the track entry and opens its album, 1001, not the track.
        rows.getChildAt(1).findViewById(R.id.item_rl).performClick();
        Intent album = shadowOf(history).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("1001", album.getStringExtra("intent_id"));

        swipeDelete(history.getWindow().getDecorView(), 1);
        assertEquals(asList("音乐之声", "中国之声"), titles(history));
        // The stored history types keep one RADIO per remaining entry after the track row is
        // deleted.
        assertEquals(asList("RADIO", "RADIO"), asList(CachePreviousPlayData.getHistoryType().split(",")));
    }

    @Test
    public void aHistoryOfOneKindIsNewestFirstToo() {
        CachePreviousPlayData.saveRadio("2001", "");
        CachePreviousPlayData.saveRadio("2002", "");
        CachePreviousPlayData.saveRadio("2003", "");
        // Three radios saved 2001 to 2003 are listed in reverse, newest first.
        assertEquals(asList("中国交通广播", "音乐之声", "中国之声"), titles(history()));
    }

    @Test
    public void noHistoryLeadsToTheStationTab() {
        HistoryActivity history = history();
        View screen = history.getWindow().getDecorView();
        assertTrue(texts(screen).contains("没有播放历史~"));
        // The empty history page leads to tab 0, the station tab.
        assertEquals(0, gotoTab(history, screen));
    }
}
