/*
 * Opens RadioListActivity and CityRadioListActivity from the broadcast tab's tiles and "more"
 * links by replaying each started intent into a built activity. It then checks station rows,
 * one-at-a-time playback, the player launch and the province picker. Lookups walk the decor view
 * for an item_rl whose item_title matches and wait until one is shown. Play state is read from the
 * resource the player icon was created from. The last test relies on the province picked in the
 * city screen carrying over to the local list opened afterwards.
 */
package cn.weltera.activitys.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.base.TestMyApplication;

import static cn.weltera.activitys.StartTest.texts;
import static cn.weltera.activitys.broadcast.BroadCastTest.openTab;
import static cn.weltera.activitys.broadcast.BroadCastTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radio lists and the provinces, opened from the broadcast tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class RadioListTest {

    /** Taps a station tile (0 本地台 .. 3 省市台) or a row's "more" and opens the screen it starts. */
    static Activity open(MainActivity main, View tap, Class<? extends Activity> screen) {
        tap.performClick();
        // getNextStartedActivity takes the intent the tap recorded, so each tap is paired with
        // exactly the screen it started.
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static View tile(MainActivity main, int index) {
        // Tiles are taken by child index from the radio_station group in row 0.
        return ((ViewGroup) row(main, 0).findViewById(R.id.radio_station)).getChildAt(index);
    }

    /** The list row of the station with that name, or null. */
    static View item(View root, String name) {
        // Only item_rl rows match, and their item_title text must equal the name exactly. The
        // search is depth first and returns the first hit, so a name shown twice yields the
        // earlier one in tree order.
        if (root.getId() == R.id.item_rl && name.equals(((TextView) root.findViewById(R.id.item_title)).getText().toString())) {
            return root;
        }
        // The instanceof test sits in the loop condition, so leaf views end the search at once
        // with null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = item(((ViewGroup) root).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View shownItem(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // The wait's lambda result is discarded, so the row is searched for again before it is
        // returned.
        TestMyApplication.await(() -> item(root, name) != null);
        return item(root, name);
    }

    static int icon(View item) {
        // Returns the mipmap id the player ImageView's drawable was created from: ic_voice_play
        // marks the playing station and ic_voice_stop the others.
        return shadowOf(((ImageView) item.findViewById(R.id.player)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nationalListPlaysOneAtATimeAndOpensThePlayer() {
        MainActivity main = openTab();
        Activity list = open(main, tile(main, 1), RadioListActivity.class);
        // Waiting for one station confirms that the list has loaded before its texts are read.
        shownItem(list, "环球资讯广播");
        List<String> shown = texts(list.findViewById(R.id.recycler));
        for (String name : Arrays.asList("中国之声", "音乐之声", "中国交通广播", "经济之声", "文艺之声")) {
            assertTrue(name, shown.contains(name));
        }
        // 全球新闻网络台 belongs to the hot list but must not appear in the national one.
        assertFalse(shown.contains("全球新闻网络台"));

        shownItem(list, "中国之声").findViewById(R.id.player).performClick();
        // Starting a second station stops the first, so only the latest one keeps the play icon,
        // and tapping it again pauses playback.
        shownItem(list, "音乐之声").findViewById(R.id.player).performClick();
        assertEquals("音乐之声", BroadCastTest.playing(main));
        assertEquals(R.mipmap.ic_voice_stop, icon(shownItem(list, "中国之声")));
        assertEquals(R.mipmap.ic_voice_play, icon(shownItem(list, "音乐之声")));
        shownItem(list, "音乐之声").findViewById(R.id.player).performClick();
        assertNull(BroadCastTest.playing(main));

        shownItem(list, "经济之声").performClick();
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(RadioPlayDetailActivity.class.getName(), player.getComponent().getClassName());
        // Tapping the row body, not its button, opens the player with the station id passed as a
        // string extra.
        assertEquals("2004", player.getStringExtra("intent_id"));
    }

    @Test
    public void categoryAndHotListsShowTheirStations() {
        MainActivity main = openTab();
        Activity news = open(main, row(main, 2).findViewById(R.id.find_item_title), RadioListActivity.class);
        shownItem(news, "宁波新闻综合广播");
        List<String> shown = texts(news.findViewById(R.id.recycler));
        assertTrue(shown.contains("中国之声") && shown.contains("北京新闻广播"));
        assertFalse(shown.contains("音乐之声"));

        Activity hot = open(main, row(main, 1).findViewById(R.id.find_item_title), RadioListActivity.class);
        // all 36 stations, most played first
        shownItem(hot, "财经早餐");
        shown = texts(hot.findViewById(R.id.recycler));
        assertTrue(shown.indexOf("北京新闻广播") < shown.indexOf("全球新闻网络台"));
        assertTrue(shown.indexOf("全球新闻网络台") < shown.indexOf("财经早餐"));
        RecyclerView.Adapter<?> rows = ((RecyclerView) hot.findViewById(R.id.recycler)).getAdapter();
        int stations = 0;
        // Only rows of view type 0 are counted as stations, so other row kinds such as ads are
        // left out of the 36.
        for (int i = 0; i < rows.getItemCount(); i++) {
            stations += rows.getItemViewType(i) == 0 ? 1 : 0;
        }
        assertEquals(36, stations);
    }

    @Test
    public void provincesAsTabsWithThePicker_andLocalShowsThePickedPlace() {
        MainActivity main = openTab();
        // nothing picked yet: the local list stays empty
        Activity local = open(main, tile(main, 0), RadioListActivity.class);
        TestMyApplication.await(() -> true);
        // Before any province is picked, the local list has no rows at all.
        assertEquals(0, ((RecyclerView) local.findViewById(R.id.recycler)).getAdapter().getItemCount());

        Activity city = open(main, tile(main, 3), CityRadioListActivity.class);
        shownItem(city, "北京新闻广播");
        // The tab strip must list at least these four provinces.
        assertTrue(texts(city.findViewById(R.id.magic_indicator)).containsAll(Arrays.asList("北京", "上海", "广东", "浙江")));
        // the picker shows each province once, however often it opens
        city.findViewById(R.id.ll_selectedchannel).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping the picker's list view dismisses the popup, which is the latest one Robolectric
        // recorded.
        picker.getContentView().findViewById(R.id.recycler_view).performClick();
        assertFalse(picker.isShowing());
        city.findViewById(R.id.ll_selectedchannel).performClick();
        // The second open is read through the same PopupWindow object, which must now hold exactly
        // four province tags and no duplicate set.
        ViewGroup tags = picker.getContentView().findViewById(R.id.radio_station);
        assertEquals(4, tags.getChildCount());
        // Tag 2 selects page 2 of the ViewPager, where the 广东 station is then played.
        tags.getChildAt(2).findViewById(R.id.tag_tv).performClick();
        assertEquals(2, ((ViewPager) city.findViewById(R.id.vp_content)).getCurrentItem());
        shownItem(city, "广东交通之声").findViewById(R.id.player).performClick();
        assertEquals("广东交通之声", BroadCastTest.playing(main));

        // the local list now shows the city stations of the picked province, which has no city
        // of its own name
        local = open(main, tile(main, 0), RadioListActivity.class);
        // The local list now holds 广州 city stations and leaves out the province station played
        // above.
        shownItem(local, "广州音乐之声");
        List<String> shown = texts(local.findViewById(R.id.recycler));
        assertTrue(shown.contains("广州经济广播"));
        assertFalse(shown.contains("广东交通之声"));
    }
}
