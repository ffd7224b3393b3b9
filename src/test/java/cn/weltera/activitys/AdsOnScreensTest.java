/*
 * Drives MainActivity, the national station list and the radio player under Robolectric, and
 * checks that each ad slot shows a placeholder whose text starts with "AD" and that the
 * placeholder goes away once its close control is tapped. Screens are reached through
 * RoundPlayerButtonTest.main() and the intents that taps record. Each step is followed by
 * frames(), so posted work on the main looper runs before views are read. The last test
 * initialises ADMobGenSDK again with no platforms and checks that the list then shows its stations
 * and no ad.
 */
package cn.weltera.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixdania.admobgensdk.AdsTest;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.ADMobGenSdkConfig;
import cn.weltera.R;
import cn.weltera.activitys.broadcast.RadioListActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.base.RoundPlayerButtonTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Banner rows and feed ads show in the lists and players and close, with the app's own
 * platform list from MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsOnScreensTest {

    /**
     * Advances the paused main looper by 500 ms of virtual time, so delayed posts, layout passes
     * and ad callbacks run. Every tap or scroll in these tests is followed by this call before the
     * views are checked.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Whether an ad's placeholder ("AD" and the network's name) shows under the view. */
    private static boolean showsAd(View view) {
        // Matches by prefix only, so any visible text under the view that starts with "AD" counts.
        // Hidden subtrees are already dropped by StartTest.texts.
        return StartTest.texts(view).stream().anyMatch(t -> t.startsWith("AD"));
    }

    private static void tapClose(View view) {
        ArrayList<View> found = new ArrayList<>();
        // Looks the close control up by content description, not by shown text. Only the first
        // match in traversal order is tapped, and get(0) throws IndexOutOfBoundsException, failing
        // the test, when none is found.
        view.findViewsWithText(found, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        frames();
    }

    /** Taps the station tab's "国家台" tile and opens the list it starts. */
    private static RecyclerView nationalList(MainActivity main) {
        ((RecyclerView) main.findViewById(R.id.recycler)).scrollToPosition(0);
        // Scrolling to the top and letting a frame run brings the tiles' row back into the layout,
        // so findViewsWithText can reach it.
        frames();
        ArrayList<View> found = new ArrayList<>();
        // The match is the tile's label, so the click is sent to its parent view instead of the
        // label itself.
        main.getWindow().getDecorView().findViewsWithText(found, "国家台", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent that the tap recorded is replayed into a RadioListActivity built through
        // setup(), because a started activity is not launched by itself here.
        Activity list = Robolectric.buildActivity(RadioListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        frames();
        return rows;
    }

    @Test
    public void stationTabBannerRowAndNationalListFeedAdShowAndClose() {
        MainActivity main = RoundPlayerButtonTest.main();
        RecyclerView rows = main.findViewById(R.id.recycler);
        int count = rows.getAdapter().getItemCount();
        rows.scrollToPosition(3); // the banner row is the third after the header
        frames();
        assertTrue(showsAd(rows));
        tapClose(rows);
        assertFalse(showsAd(rows));
        // Closing removes the banner row from the adapter, so the item count drops by exactly one,
        // in addition to the placeholder disappearing.
        assertEquals(count - 1, rows.getAdapter().getItemCount());

        RecyclerView list = nationalList(main);
        list.scrollToPosition(5); // five stations, then the feed ad
        frames();
        // View type 1 at position 5 is the feed ad row; station rows use type 0, as RadioListTest
        // counts them.
        assertEquals(1, list.getAdapter().getItemViewType(5));
        assertTrue(showsAd(list));
        // AdMob serves it: the network and the list's listener hear of its exposure once
        assertEquals(1, AdsTest.logged("AdmAd", "information impression"));
        assertEquals(1, AdsTest.logged("InformationAd_Log", "广告展示曝光回调"));
        tapClose(list);
        assertFalse(showsAd(list));
    }

    @Test
    public void radioPlayerBannerAndFeedAdShowAndClose() {
        MainActivity main = RoundPlayerButtonTest.main();
        main.findViewById(R.id.rl_find_item_1).performClick(); // the hot row's first station
        Activity player = Robolectric.buildActivity(RadioPlayDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        frames();
        // The flContainer and fl_ad_bottom slots are checked the same way. Closing hides the
        // container itself as GONE instead of removing it from the layout.
        for (int id : new int[]{R.id.flContainer, R.id.fl_ad_bottom}) {
            View ad = player.findViewById(id);
            assertTrue(showsAd(ad));
            tapClose(ad);
            assertEquals(View.GONE, ad.getVisibility());
        }
    }

    @Test
    public void withNoAdTheListStillShowsItsStations() {
        MainActivity main = RoundPlayerButtonTest.main();
        // With an empty platform list, no network is set up to fill ads. The national list should
        // then hold six stations and no ad row, and position 5, where the feed ad otherwise sits,
        // is a station.
        ADMobGenSDK.instance().initSdk(main, new ADMobGenSdkConfig.Builder().appId("none").platforms().build());
        RecyclerView list = nationalList(main);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(StartTest.texts(list).contains("中国交通广播"));
        list.scrollToPosition(5);
        frames();
        assertFalse(showsAd(list));
    }
}
