/*
 * Robolectric tests open CollectActivity from the My listening tab and check its station and album
 * pages: listing, playing, opening details, swipe and edit-mode uncollect, reloads, the ad row and
 * empty pages. Collections are seeded in CacheCollectData before the screen opens, radios from id
 * 2001 and albums from id 1001 upward. Shared helpers such as main, tab, open, page, list, texts,
 * idle and swipeDelete are statically imported from MyListenTest. onAir asks the content SDK for a
 * station's current programme, so the expected text follows the clock.
 */
package cn.weltera.activitys.mylisten;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.mylisten.collect.CollectAlbumFragment;
import cn.weltera.activitys.mylisten.collect.CollectStationFragment;
import cn.weltera.activitys.mylisten.collect.MyCollectFragment;
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.cache.CacheCollectData;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static cn.weltera.activitys.mylisten.MyListenTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collections, opened from My listening: stations and albums, play, open, uncollect.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /**
     * Opens the main activity, taps the collect row in the My listening tab and builds the
     * activity that tap started.
     */
    static CollectActivity collect() {
        MainActivity main = main();
        tab(main, R.id.main_tab_mylisten, MyListenFragment.class).findViewById(R.id.rl_mycollect).performClick();
        return open(main, CollectActivity.class);
    }

    /**
     * Seeds count radio ids from 2001 up, in that order.
     */
    static void collectRadios(int count) {
        for (int i = 0; i < count; i++) {
            CacheCollectData.saveCollectedRadio("" + (2001 + i));
        }
    }

    /**
     * Seeds count album ids from 1001 up, in that order.
     */
    static void collectAlbums(int count) {
        for (int i = 0; i < count; i++) {
            CacheCollectData.saveCollectedAlbum("" + (1001 + i));
        }
    }

    /** Taps the tab of a page and gives its view. */
    static View show(CollectActivity collect, Class<?> fragment) {
        // The station page gets its own radio button; any other class taps the album button.
        collect.findViewById(fragment == CollectStationFragment.class ? R.id.bc_station_rb : R.id.album_rb).performClick();
        return page(collect, fragment);
    }

    /** The programme a station has on air now, as the content SDK gives it: its schedule follows the clock. */
    static String onAir(long radioId) {
        // The callback only adds to the list, so get(0) throws if it failed or has not run by the
        // time idle returns.
        List<String> names = new ArrayList<>();
        CommonRequest.getRadiosByIds(Collections.singletonMap("ids", "" + radioId), new IDataCallBack<RadioListById>() {
            @Override
            public void onSuccess(RadioListById list) {
                names.add(list.getRadios().get(0).getProgramName());
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // Idling lets the SDK answer arrive before the name is read.
        idle();
        return names.get(0);
    }

    @Test
    public void collectionsListPlayOpenAndUncollectStationsAndAlbums() {
        collectRadios(2);
        collectAlbums(1);
        CollectActivity collect = collect();
        View stations = page(collect, CollectStationFragment.class);
        // The last-collected station 2002 is listed first, followed by its on-air programme, count
        // and delete action, then 2001's name.
        assertEquals(asList("音乐之声", onAir(2002), "12.5万", "删除", "中国之声"), texts(list(stations)).subList(0, 5));

        // Child 1 is station 2001's row.
        list(stations).getChildAt(1).findViewById(R.id.player).performClick();
        idle();
        assertTrue(collect.xmPlayerManager.isPlaying());
        // The player's first track is station 2001, the row that was tapped.
        assertEquals(2001, collect.xmPlayerManager.getTrack(0).getDataId());
        list(stations).getChildAt(1).findViewById(R.id.item_rl).performClick();
        Intent radio = shadowOf(collect).getNextStartedActivity();
        assertEquals(RadioPlayDetailActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals("2001", radio.getStringExtra("intent_id"));
        // Swiping row 0 removes 2002, leaving only 2001 in the cache.
        swipeDelete(stations, 0);
        assertEquals("2001", CacheCollectData.getCollectedRadioIds());
        assertFalse(texts(stations).contains("音乐之声"));

        View albums = show(collect, CollectAlbumFragment.class);
        assertTrue(texts(albums).containsAll(asList("三国演义", "25集")));
        list(albums).getChildAt(0).findViewById(R.id.item_rl).performClick();
        Intent album = shadowOf(collect).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("1001", album.getStringExtra("intent_id"));
        swipeDelete(albums, 0);
        // With its one album removed, the album page shows its empty text.
        assertEquals("", CacheCollectData.getCollectedAlbumIds());
        assertTrue(texts(albums).contains("没有收藏内容~"));
        // The empty album page leads to tab 1; the empty station page leads to tab 0 in the last
        // test.
        assertEquals(1, gotoTab(collect, albums));
    }

    @Test
    public void editModeUncollectsTheCheckedRowsClosesTheDialogAndResetsTheLabel() {
        collectRadios(3);
        collectAlbums(3);
        CollectActivity collect = collect();
        for (Class<?> fragment : asList(CollectStationFragment.class, CollectAlbumFragment.class)) {
            View page = show(collect, fragment);
            collect.findViewById(R.id.tv_edit).performClick();
            // Row 1 of three is the middle id, 2002 or 1002, so the label counts one.
            check(page, 1);
            TextView label = page.findViewById(R.id.tv_delected);
            assertEquals("删除(1)", label.getText().toString());
            deleteChecked(page);
            // The confirm dialog must be closed after the delete, on both pages.
            assertFalse(fragment.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            assertEquals("删除", label.getText().toString());
        }
        // Only the checked middle ids go; the rest stay newest first.
        assertEquals("2003,2001", CacheCollectData.getCollectedRadioIds());
        assertEquals("1003,1001", CacheCollectData.getCollectedAlbumIds());
        assertFalse(texts(list(page(collect, CollectStationFragment.class))).contains("音乐之声"));
        assertFalse(texts(list(page(collect, CollectAlbumFragment.class))).contains("水浒传"));
    }

    @Test
    public void aReloadInEditModeKeepsTheCheckedRowsTheLabelCountsAndDeleteTakes() {
        collectRadios(3);
        collectAlbums(3);
        MainActivity main = main();
        tab(main, R.id.main_tab_mylisten, MyListenFragment.class).findViewById(R.id.rl_mycollect).performClick();
        ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        for (Class<?> fragment : asList(CollectStationFragment.class, CollectAlbumFragment.class)) {
            View page = show(controller.get(), fragment);
            controller.get().findViewById(R.id.tv_edit).performClick();
            check(page, 1);
            // Pausing and resuming reloads the lists, and the checked row, the label count and the
            // delete must all survive it.
            controller.pause().resume();
            idle();
            assertTrue(fragment.getSimpleName(), ((CheckBox) list(page).getChildAt(1).findViewById(R.id.checkbox)).isChecked());
            assertEquals("删除(1)", ((TextView) page.findViewById(R.id.tv_delected)).getText().toString());
            deleteChecked(page);
        }
        assertEquals("2003,2001", CacheCollectData.getCollectedRadioIds());
        assertEquals("1003,1001", CacheCollectData.getCollectedAlbumIds());
    }

    @Test
    public void aCheckedRowStaysCheckedWhenItsViewIsReused() {
        // Fifteen rows are more than one screen holds, so scrolling to the end and back reuses row
        // views.
        collectRadios(15);
        collectAlbums(15);
        CollectActivity collect = collect();
        for (Class<?> fragment : asList(CollectStationFragment.class, CollectAlbumFragment.class)) {
            View page = show(collect, fragment);
            collect.findViewById(R.id.tv_edit).performClick();
            idle();
            check(page, 0);
            RecyclerView rows = list(page);
            rows.scrollBy(0, 100000);
            rows.scrollBy(0, -100000);
            idle();
            // After the round trip, row 0 must still show checked and the label must still count
            // one.
            assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
            assertEquals("删除(1)", ((TextView) page.findViewById(R.id.tv_delected)).getText().toString());
        }
    }

    @Test
    public void theAdRowHasNoDeleteAndOnReturnItsOldAdGoesAndSoDoesWhatWasUncollectedElsewhere() {
        // One station and one album leave row 1 on each page for the ad.
        collectRadios(1);
        collectAlbums(1);
        MainActivity main = main();
        tab(main, R.id.main_tab_mylisten, MyListenFragment.class).findViewById(R.id.rl_mycollect).performClick();
        ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        List<ViewGroup> ads = new ArrayList<>();
        for (Class<?> fragment : asList(CollectStationFragment.class, CollectAlbumFragment.class)) {
            View page = show(controller.get(), fragment);
            // The ad row must offer no delete action.
            assertNull(withText(list(page).getChildAt(1), "删除"));
            // Each page's current ad view is kept to check after the return.
            ads.add((ViewGroup) ((ViewGroup) page.findViewById(R.id.ad_framelayout)).getChildAt(0));
        }
        // Uncollected on the detail screens, then back here.
        CacheCollectData.cancelCollecteRadio("2001");
        CacheCollectData.cancelCollecteAlbum("1001");
        controller.pause().resume();
        idle();
        for (Class<?> fragment : asList(CollectStationFragment.class, CollectAlbumFragment.class)) {
            assertTrue(fragment.getSimpleName(), texts(page(controller.get(), fragment)).contains("没有收藏内容~"));
        }
        for (ViewGroup ad : ads) {
            // After the resume each old ad view has been emptied.
            assertEquals(0, ad.getChildCount());
        }
    }

    @Test
    public void theCollectionPagerKeepsItsTwoPagesWhenItsViewIsRebuilt() {
        MainActivity main = main();
        MyCollectFragment collect = new MyCollectFragment();
        // Detaching and attaching the fragment destroys and rebuilds its view, which must still
        // give the pager both pages.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, collect).commitNow();
        main.getSupportFragmentManager().beginTransaction().detach(collect).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(collect).commitNow();
        assertEquals(2, ((ViewPager) collect.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void anEmptyStationListLeadsToTheStationTab() {
        // Nothing is collected, so the station page opens empty.
        CollectActivity collect = collect();
        View stations = page(collect, CollectStationFragment.class);
        assertTrue(texts(stations).contains("没有收藏内容~"));
        collect.findViewById(R.id.tv_edit).performClick();
        // Edit mode on an empty page keeps the bottom delete bar hidden.
        assertEquals(View.GONE, stations.findViewById(R.id.ll_bottom_view).getVisibility());
        assertEquals(0, gotoTab(collect, stations));
    }
}
