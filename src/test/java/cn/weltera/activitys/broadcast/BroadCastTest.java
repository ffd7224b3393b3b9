/*
 * Exercises the broadcast tab of MainActivity on a 400 by 4000 dp screen, reading rows through
 * RecyclerView view holders and answering the app's requests through TestMyApplication.server.
 * RadioListTest reuses openTab and row. Any test that overrides a server reply restores
 * banners(false) in finally, so later tests see the web page first and the download second. The
 * cases cover play and pause from the rows and from the player, each row's "more" link, banner
 * clicks that open a page or start a download, a refresh with reordered banners, and a config cut
 * to one category.
 */
package cn.weltera.activitys.broadcast;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.mine.QuestionSurveyActivity;
import cn.weltera.base.TestMyApplication;
import cn.weltera.cache.CacheBannerData;
import cn.weltera.cache.CacheShowData;
import cn.weltera.service.ApkDownloadService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import static cn.weltera.activitys.StartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broadcast tab. The screen is tall, so every row is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BroadCastTest {

    /**
     * Waits for the cached show config before building the activity, because the tab reads that
     * config during setup. It then waits until the adapter holds seven rows and position 6 has a
     * view holder, which the tall screen allows without any scrolling.
     */
    public static MainActivity openTab() {
        TestMyApplication.await(() -> CacheShowData.getShowDataConfigList() != null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // header, hot row, four categories and the banner row as the third row
        TestMyApplication.await(() -> recycler.getAdapter().getItemCount() == 7
                && recycler.findViewHolderForAdapterPosition(6) != null);
        return activity;
    }

    /** The row at an adapter position, looked up again after each change. */
    public static View row(MainActivity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null while a position is not laid out, hence
        // the wait before the second lookup that supplies the view.
        TestMyApplication.await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String playing(MainActivity activity) {
        XmPlayerManager player = XmPlayerManager.getInstance(activity);
        // Returns the current track's title only while the player reports playing, and null
        // otherwise, so a paused station reads as null, as the pause checks expect.
        return player.isPlaying() ? player.getTrack(player.getCurrentIndex()).getTrackTitle() : null;
    }

    /** The stations whose play button shows playing, as "row/name", once the player's news is in. */
    static List<String> playingIcons(MainActivity activity) {
        TestMyApplication.await(() -> true);
        List<String> found = new ArrayList<>();
        int[] buttons = {R.id.ig_player1, R.id.ig_player2, R.id.ig_player3};
        int[] titles = {R.id.item_album_title1, R.id.item_album_title2, R.id.item_album_title3};
        // Positions 1 to 6 cover every row below the header, and each match is recorded as
        // "position/title" using the tile's title view.
        for (int position = 1; position < 7; position++) {
            for (int i = 0; i < 3; i++) {
                View button = row(activity, position).findViewById(buttons[i]);
                if (button.getVisibility() == View.VISIBLE && button.getBackground() != null
                        && shadowOf(button.getBackground()).getCreatedFromResId() == R.mipmap.ic_voice_play) {
                    found.add(position + "/" + ((TextView) row(activity, position).findViewById(titles[i])).getText());
                }
            }
        }
        return found;
    }

    /** The backend's banner reply: the web page then the download, or the other way round. */
    static String banners(boolean downloadFirst) {
        String base = "http://127.0.0.1:" + TestMyApplication.server.port() + "/files/";
        String web = "{\"imageid\":\"banner_questions\",\"url\":\"" + base + "questions.html\",\"scheme\":\"mcfm://web\"}";
        String apk = "{\"imageid\":\"banner_app\",\"url\":\"" + base + "app.apk\",\"scheme\":\"mcfm://apk/download\"}";
        // With downloadFirst false, the web banner is page 0 and the download is page 1, the
        // indexes clickBanner uses below.
        return "{\"success\":true,\"message\":\"\",\"data\":[" + (downloadFirst ? apk + "," + web : web + "," + apk) + "]}";
    }

    static ViewPager bannerPages(MainActivity activity) {
        // The banner widget's first child is taken to be its ViewPager; any other child there
        // would throw ClassCastException.
        return (ViewPager) ((ViewGroup) row(activity, 0).findViewById(R.id.banner)).getChildAt(0);
    }

    @Test
    public void rowsPlayAndPauseAndMoreOpensThatCategory_evenWhenTheBannerRequestFails() {
        // Counting requests before the override lets the wait below confirm that the tab asked
        // again after the failure reply was installed.
        int asked = TestMyApplication.server.received("pub/banner/all").size();
        TestMyApplication.server.answer("pub/banner/all", "{\"success\":false,\"message\":\"busy\",\"data\":null}");
        MainActivity activity;
        try {
            activity = openTab();
            TestMyApplication.await(() -> TestMyApplication.server.received("pub/banner/all").size() > asked);
        } finally {
            // banners(false) is put back here instead of clearing the override, so the next tests
            // start from the web-then-download order.
            TestMyApplication.server.answer("pub/banner/all", banners(false));
        }
        // Row 0 shows just the labels of its four station tiles, in this order, because no banner
        // page was created from the failed reply.
        assertEquals(Arrays.asList("本地台", "国家台", "网络台", "省市台"), texts(row(activity, 0)));
        List<String> shown = texts(activity.findViewById(R.id.recycler));
        // Order is checked on the flattened texts of the whole list, which follow row order on
        // this tall screen.
        assertTrue(shown.indexOf("热门电台") < shown.indexOf("资讯台"));
        assertTrue(shown.indexOf("资讯台") < shown.indexOf("音乐台"));
        assertTrue(shown.indexOf("交通台") < shown.indexOf("经济台"));
        assertEquals("中国之声", texts(row(activity, 2)).get(2));

        // The first button toggles: a tap plays the stopped station, and a second tap pauses it,
        // which playing() reports as null.
        row(activity, 2).findViewById(R.id.ig_player1).performClick();
        assertEquals("中国之声", playing(activity));
        row(activity, 2).findViewById(R.id.ig_player1).performClick();
        assertEquals(null, playing(activity));

        // the rows follow the player: a pause from elsewhere shows, one tap plays again, and a
        // radio played elsewhere marks its own row alone
        row(activity, 2).findViewById(R.id.ig_player1).performClick();
        // The pause goes through the player itself, not the row, so this checks that the rows
        // follow the player; afterwards no icon should show playing.
        XmPlayerManager.getInstance(activity).pause();
        assertEquals(Arrays.asList(), playingIcons(activity));
        row(activity, 2).findViewById(R.id.ig_player1).performClick();
        assertEquals("中国之声", playing(activity));
        Radio other = new Radio();
        // The Radio carries only a name, copied from row 4's second tile, so the row has to
        // recognise it by name alone; only that tile should then show playing.
        other.setRadioName(((TextView) row(activity, 4).findViewById(R.id.item_album_title2)).getText().toString());
        XmPlayerManager.getInstance(activity).playActivityRadio(other);
        assertEquals(Arrays.asList("4/" + other.getRadioName()), playingIcons(activity));

        // each row's "more" opens its own category, below the hot row and below the banner row
        String[] titles = {"资讯台", "音乐台", "交通台"};
        // Positions 2, 4 and 5 skip the banner row at 3, and intent_id runs from 1 to 3 in that
        // order. The hot row at position 1 is checked only for its own title.
        int[] positions = {2, 4, 5};
        for (int i = 0; i < 3; i++) {
            row(activity, positions[i]).findViewById(R.id.find_item_title).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(titles[i], intent.getStringExtra("title"));
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("intent_id"));
        }
        row(activity, 1).findViewById(R.id.find_item_title).performClick();
        assertEquals("热门推荐", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        // The failed banner reply leaves the pager with no pages.
        assertEquals(0, bannerPages(activity).getChildCount());
    }

    static void clickBanner(MainActivity activity, int page) {
        ViewPager pager = bannerPages(activity);
        // Pages fill in asynchronously, so the wait needs at least page + 1 children before the
        // click.
        TestMyApplication.await(() -> pager.getChildCount() > page);
        pager.getChildAt(page).performClick();
    }

    @Test
    public void bannersOpenTheWebPageAndStartTheDownload_alsoAfterARefreshWithNewBanners() {
        MainActivity activity = openTab();
        clickBanner(activity, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The web banner opens QuestionSurveyActivity with the page URL in intent_url.
        assertEquals(QuestionSurveyActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("intent_url").endsWith("/files/questions.html"));

        clickBanner(activity, 1);
        // Without install permission, the download banner first sends the user to the
        // unknown-sources settings. After setCanRequestPackageInstalls(true), the same click
        // starts ApkDownloadService with the URL extra.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        clickBanner(activity, 1);
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(ApkDownloadService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("URL").endsWith("/files/app.apk"));

        // The backend now lists the banners the other way round; a refresh shows and follows them.
        try {
            TestMyApplication.server.answer("pub/banner/all", banners(true));
            ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
            // The wait ends once the cached banner JSON lists banner_app before banner_questions,
            // that is, once the refresh has stored the reordered reply.
            TestMyApplication.await(() -> CacheBannerData.getBannerData().indexOf("banner_app") < CacheBannerData.getBannerData().indexOf("banner_questions"));
        } finally {
            TestMyApplication.server.answer("pub/banner/all", banners(false));
        }
        clickBanner(activity, 0);
        // Page 0 is now the download banner, so no activity starts and the service starts instead.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(ApkDownloadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // the refresh left one set of station tiles
        assertEquals(4, ((ViewGroup) row(activity, 0).findViewById(R.id.radio_station)).getChildCount());
    }

    @Test
    public void oneConfiguredCategoryShowsItsRowThenTheBanner_whichCloses() {
        MainActivity activity = openTab();
        // The cached config is edited in place: the bcast_list entry's details are cut to one
        // category, then saved back. A refresh follows so the tab rebuilds from the new config.
        JSONArray config = JSON.parseArray(CacheShowData.showDetail());
        for (int i = 0; i < config.size(); i++) {
            if ("bcast_list".equals(config.getJSONObject(i).getString("categorykey"))) {
                config.getJSONObject(i).put("details", JSON.parseArray("[{\"name\":\"资讯台\"}]"));
            }
        }
        CacheShowData.saveShowDataConfig(config.toJSONString());
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Three rows are expected: the header, the one category and then the banner row, which
        // here follows the category instead of sitting third.
        TestMyApplication.await(() -> recycler.getAdapter().getItemCount() == 3);
        assertEquals("资讯台", texts(row(activity, 1)).get(0));

        ArrayList<View> close = new ArrayList<>();
        // findViewsWithText appends to close, so the lambda keeps retrying until the banner row's
        // close control exists. Only the first match is tapped.
        TestMyApplication.await(() -> {
            row(activity, 2).findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return !close.isEmpty();
        });
        close.get(0).performClick();
        // Closing the banner removes its row, leaving the header and the one category.
        TestMyApplication.await(() -> recycler.getAdapter().getItemCount() == 2);
    }
}
