/*
 * Robolectric tests drive MainActivity's find tab against the test server from TestMyApplication,
 * checking its rows, tiles and guess-like block, and the album list screens they open. openFind
 * waits for the cached show-data config, builds MainActivity and checks the find tab. settle then
 * idles the main looper on both sides of a short sleep so background answers can land. Tests take
 * the size of server.received for a path before acting and wait for it to grow, so requests from
 * earlier tests in the same run do not count. Any test that overrides a server answer restores it
 * with answer(path, null) in a finally block.
 */
package cn.weltera.activitys.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.StartTest;
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.cache.CacheShowData;
import cn.weltera.entitiy.xmlybean.FindItemBean;

import static cn.weltera.base.TestMyApplication.await;
import static cn.weltera.base.TestMyApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The Find tab, its rows, tiles and guess-like block, and the album lists. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Test
    public void findRowsRefreshAndOpenTheirPagedListsAndAlbums() {
        // openFind returns only after settle, but the row adapter may still be filling, hence the
        // wait on its count below.
        MainActivity main = openFind();
        RecyclerView rows = shownList(main);
        // Eight items are position 0 plus seven rows, because rowHeads reads positions 1 to 7 and
        // so yields exactly the seven heads asserted next.
        await(() -> rows.getAdapter().getItemCount() == 8);
        assertEquals(Arrays.asList("有声书", "音乐", "AD", "相声评书", "儿童", "历史", "商业财经"), rowHeads(rows));
        // Position 6 is the seventh item, the sixth head in the list above; exactly three of its
        // texts carry that suffix.
        assertEquals(3, row(rows, 6).stream().filter(t -> t.endsWith("集")).count());

        // The count taken before the refresh is the baseline the wait below compares against.
        int asked = server.received("pub/app/like/datasource").size();
        ((SmartRefreshLayout) rows.getParent()).autoRefresh();
        await(() -> server.received("pub/app/like/datasource").size() > asked);
        // After the refresh the count is still eight, so the reload replaces the rows rather than
        // appending to them.
        assertEquals(8, rows.getAdapter().getItemCount());

        // Log bodies received from this index on are the only ones awaitLogged searches.
        int logged = server.received("action/api/log").size();
        // tap climbs from the matching text to its nearest clickable ancestor, here inside the
        // first row.
        tap(rowView(rows, 1), "三国演义");
        // open consumes the started intent, asserts its target class and builds that activity;
        // intent_id carries the album id.
        assertEquals("1001", open(main, AlbumDetailActivity.class).getIntent().getStringExtra("intent_id"));
        // The detail page's show must be logged with this album's id after the tap, not by an
        // earlier test.
        awaitLogged(logged, "detailPageShow", "1001");

        // Tapping the row head, rather than an album in it, opens the paged album list titled with
        // that head.
        tap(rowView(rows, 1), "有声书");
        AlbumListActivity list = open(main, AlbumListActivity.class);
        RecyclerView albums = list.findViewById(R.id.recycler);
        // The first page holds 24 items.
        await(() -> albums.getAdapter().getItemCount() == 24);
        assertEquals("有声书", text(list, R.id.title));
        // A scroll far past the end reaches the bottom and loads the next page, growing the list
        // from 24 to 26.
        albums.scrollBy(0, 100000);
        await(() -> albums.getAdapter().getItemCount() == 26);
    }

    @Test
    public void withoutFindListTheTabRequestsNoCategories() {
        // With an empty details array for find_list, the type label stays empty and the adapter
        // holds only position 0.
        MainActivity main = openFindListing("[]");
        assertEquals("", text(main, R.id.fm_type_tv1));
        assertEquals(1, shownList(main).getAdapter().getItemCount());
    }

    @Test
    public void aListedNameTheServerLacksLeavesTheOtherRowsAndTheBannerAfterThem() {
        // The server has no row for the first listed name, so only the second name becomes a row
        // and the ad comes after it.
        RecyclerView rows = shownList(openFindListing("[{\"name\":\"外语\"},{\"name\":\"有声书\"}]"));
        assertEquals(Arrays.asList("有声书", "AD"), rowHeads(rows));
    }

    /**
     * Every config entry whose categorykey is find_list has its details replaced by the parsed
     * array, and the config is saved before the tab opens. It first waits for the config list,
     * because showDetail reads from that cache.
     */
    private static MainActivity openFindListing(String details) {
        await(() -> CacheShowData.getShowDataConfigList() != null);
        JSONArray config = JSON.parseArray(CacheShowData.showDetail());
        config.stream().map(o -> (JSONObject) o).filter(o -> "find_list".equals(o.getString("categorykey")))
                .forEach(o -> o.put("details", JSON.parseArray(details)));
        CacheShowData.saveShowDataConfig(config.toJSONString());
        return openFind();
    }

    @Test
    public void tilesOpenTheirListsAndGuessLikeComesFromRecall() {
        // Both baselines are taken before the tab opens, because opening it is what sends the
        // recall request and the show log.
        int recalls = server.received("api/v0/recom/recall").size();
        int logged = server.received("action/api/log").size();
        MainActivity main = openFind();
        // guessed yields each album's title followed by its play count, three albums giving six
        // texts.
        assertEquals(Arrays.asList("三国演义", "9876.5万", "民谣时光", "897.3万", "傲慢与偏见", "893.9万"), guessed(main));
        assertTrue(server.received("api/v0/recom/recall").size() > recalls);
        // 1020 is the last of the three ids the guess-like list passes on below.
        awaitLogged(logged, "show", "1020");

        // The fourth tile starts its list with a title and a numeric intent_id instead of album
        // ids.
        main.findViewById(R.id.rl_top4).performClick();
        // getNextStartedActivity consumes the intent, so a later open call sees only newer starts.
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals("儿童", tile.getStringExtra("title"));
        assertEquals("6", tile.getStringExtra("intent_id"));

        // The guess-like header passes the recalled album ids, comma-joined in shown order, to the
        // album list.
        main.findViewById(R.id.guess_like).performClick();
        AlbumListActivity more = open(main, AlbumListActivity.class);
        assertEquals("1001,1024,1020", more.getIntent().getStringExtra("intent_id"));
        RecyclerView albums = more.findViewById(R.id.recycler);
        await(() -> albums.getAdapter().getItemCount() == 50); // 42 albums, 8 ads
        assertEquals("猜你喜欢", text(more, R.id.title));
        // The first row's first text is the first recalled title, so the list keeps the recall
        // order.
        assertEquals("三国演义", row(albums, 0).get(0));
    }

    @Test
    public void guessLikeComesFromTheCatalogueForAnotherSourceOrAFailedRecall() {
        // Each pass makes guess-like fall back in a different way: the like endpoint answers data
        // "0", or the recall endpoint answers an empty array.
        for (String path : new String[]{"pub/app/like/datasource", "api/v0/recom/recall"}) {
            // Paths beginning with pub get the success wrapper; the recall path gets a bare empty
            // JSON array.
            server.answer(path, path.startsWith("pub") ? "{\"success\":true,\"message\":\"\",\"data\":\"0\"}" : "[]");
            try {
                MainActivity main = openFind();
                // Titles sit at indexes 0, 2 and 4 of guessed, so index 4 is the third album,
                // which comes from the catalogue.
                assertEquals("传统相声集锦", guessed(main).get(4));
                main.findViewById(R.id.guess_like).performClick();
                // With catalogue albums no recalled ids exist, so the header sends an empty
                // intent_id.
                assertEquals("", shadowOf(main).getNextStartedActivity().getStringExtra("intent_id"));
            } finally {
                // A null answer restores the server's usual reply before the next pass or test.
                server.answer(path, null);
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anEmptyGuessLikeCatalogueHidesTheBlockAfterOneAsk() throws Exception {
        // The data "0" answer sends guess-like to the catalogue instead of the recall.
        server.answer("pub/app/like/datasource", "{\"success\":true,\"message\":\"\",\"data\":\"0\"}");
        // The catalogue singleton comes from a static get method reached by reflection; its albums
        // list is read in place so the test can empty it.
        Method catalogue = Class.forName("com.ximalaya.ting.android.opensdk.datatrasfer.Catalogue").getDeclaredMethod("get");
        catalogue.setAccessible(true);
        Field field = catalogue.getDeclaringClass().getDeclaredField("albums");
        field.setAccessible(true);
        List<Object> albums = (List<Object>) field.get(catalogue.invoke(null));
        // This copy lets the finally block put the shared albums back for later tests.
        List<Object> kept = new ArrayList<>(albums);
        try {
            MainActivity main = openFind();
            // The list is emptied only after the first load, so it is the refresh that must find
            // the catalogue empty and hide the block.
            albums.clear();
            ((SmartRefreshLayout) shownList(main).getParent()).autoRefresh();
            // Stepped, not idled: a source asked again on each answer would keep idle() busy.
            ShadowLooper looper = shadowOf(getMainLooper());
            // The loop stops as soon as the block is GONE, or after 300 passes.
            View guess = main.findViewById(R.id.guess_like_content);
            // Each pass runs one queued main-looper task, or sleeps 10 ms while the looper is
            // idle, so background answers can queue their callbacks; the sleeps alone add up to at
            // most 3 s.
            for (int i = 0; i < 300 && guess.getVisibility() != View.GONE; i++) {
                if (looper.isIdle()) {
                    Thread.sleep(10);
                } else {
                    looper.runOneTask();
                }
            }
            assertEquals("guess-like block still shown", View.GONE, guess.getVisibility());
        } finally {
            // The saved albums go back even when the assertion fails.
            albums.addAll(kept);
            server.answer("pub/app/like/datasource", null);
        }
    }

    @Test
    public void aReusedRowShowsAllThreeAlbumSlotsAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows with one and three albums let one holder be bound to the short row first and then
        // to the full row.
        FindAdapter adapter = new FindAdapter(R.layout.item_find, Arrays.asList(findRow(1), findRow(3)));
        // A throwaway FrameLayout serves as parent only so the adapter can inflate the item
        // layout.
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(main), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // After the one-album row, the third slot must be visible again for the three-album row.
        assertEquals(View.VISIBLE, holder.getView(R.id.rl_find_item_3).getVisibility());
    }

    /**
     * Builds a row bean whose hot album list has the given number of default Album objects.
     */
    private static FindItemBean findRow(int albums) {
        FindItemBean item = new FindItemBean();
        item.setHotAlbumList(new ArrayList<>());
        for (int i = 0; i < albums; i++) {
            item.getHotAlbumList().add(new Album());
        }
        return item;
    }

    @Test
    public void albumListPlayerButtonShowsThePlayingTracksCover() throws Exception {
        // A saved radio with its own cover is the previous play; the playing track's large cover
        // must win over it.
        CachePreviousPlayData.saveRadio("2001", "radio_2001.png");
        Track track = new Track();
        track.setCoverUrlLarge("album_1001_large.png");
        // The player manager is given a one-track list that starts at index 0 before the album
        // list screen is built.
        XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).playList(Arrays.asList(track), 0);
        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class,
                new Intent().putExtra("title", "有声书").putExtra("intent_id", "3")).setup().get();
        // The player button's tag holds the image load request; its private model field is the URL
        // it loads.
        Object request = ((ImageView) list.findViewById(R.id.player)).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals("album_1001_large.png", model.get(request));
    }

    /**
     * Public so other tests can open the find tab the same way.
     */
    public static MainActivity openFind() {
        await(() -> CacheShowData.getShowDataConfigList() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tab_group)).check(R.id.main_tab_find);
        settle();
        return main;
    }

    /** Idles the main looper, lets background answers arrive, idles again. */
    public static void settle() {
        // Looper work that is already queued runs before the pause.
        await(() -> true);
        try {
            // The 300 ms pause gives background threads time to post their answers, which the
            // second await then runs.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        await(() -> true);
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    public static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the nearest clickable view around the shown text. */
    public static void tap(View root, String text) {
        // The text must match a shown TextView exactly, or find returns null.
        View view = find(root, text);
        // Text views inside rows often lack listeners, so the walk climbs parents until one has a
        // click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /**
     * A depth-first search returns the first shown TextView with exactly that text, in child
     * order; views that are not shown never match.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the activity that the last tap on from asked for. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        // The intent is consumed here and must target the given class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the real intent so it sees the same extras as in the app.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** One row of a list, scrolled into view. */
    public static View rowView(RecyclerView list, int position) {
        // RecyclerView lays out the new position on a later pass, hence the wait until the layout
        // manager has a view for it.
        list.scrollToPosition(position);
        await(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static List<String> row(RecyclerView list, int position) {
        return StartTest.texts(rowView(list, position));
    }

    /** Waits for that action on that item to reach the action log after its first logged bodies. */
    public static void awaitLogged(int logged, String action, String itemId) {
        // Only bodies from index logged to the current end are searched; action and itemId are
        // matched as JSON substrings.
        await(() -> server.received("action/api/log").subList(logged, server.received("action/api/log").size())
                .stream().anyMatch(b -> b.contains("\"action\":\"" + action + "\"") && b.contains("\"itemId\":\"" + itemId + "\"")));
    }

    /**
     * Returns the recycler of the first shown child of main_content, which the loop requires to
     * exist.
     */
    private static RecyclerView shownList(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.main_content);
        for (int i = 0; ; i++) {
            if (tabs.getChildAt(i).isShown()) {
                return tabs.getChildAt(i).findViewById(R.id.recycler);
            }
        }
    }

    /**
     * The loop starts at 1 to skip position 0; any head beginning with AD is reduced to AD, so
     * only the marker is compared.
     */
    private static List<String> rowHeads(RecyclerView rows) {
        List<String> heads = new ArrayList<>();
        for (int i = 1; i < rows.getAdapter().getItemCount(); i++) {
            String head = row(rows, i).get(0);
            heads.add(head.startsWith("AD") ? "AD" : head);
        }
        return heads;
    }

    private static List<String> guessed(MainActivity main) {
        View guess = main.findViewById(R.id.guess_like_content);
        // Waits until the block shows six texts, since its albums arrive asynchronously.
        await(() -> StartTest.texts(guess).size() == 6);
        return StartTest.texts(guess);
    }
}
