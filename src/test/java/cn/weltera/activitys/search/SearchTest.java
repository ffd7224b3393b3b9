/*
 * Drives the search screen under Robolectric from start to finish. Each test waits for the config
 * cache, builds MainActivity and clicks its search button, then builds SearchActivity from the
 * intent that click recorded and waits until a known hot word is shown. It then types or picks a
 * keyword and inspects the suggestion list and the three result pages, reached through the view
 * pager's adapter. HTTP answers arrive on background threads, so every check that depends on them
 * goes through TestMyApplication.await, which idles the main looper and polls until the condition
 * holds. The row counts asserted are tied to the fixed answers the local server gives for each
 * keyword.
 */
package cn.weltera.activitys.search;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.StartTest;
import cn.weltera.activitys.playdetails.AlbumDetailActivity;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.base.TestMyApplication;
import cn.weltera.cache.CacheShowData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, from the search box of the first tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Waits for the config cache so MainActivity is built with it already filled.
     */
    private static SearchActivity openSearch() {
        TestMyApplication.await(() -> CacheShowData.getShowDataConfigList() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        // SearchActivity is not launched by the system. It is rebuilt from the intent the shadow
        // recorded, so the test keeps a handle on it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The helper returns only once a known hot word is on screen, so callers can click the
        // hot-word tags straight away.
        TestMyApplication.await(() -> shown(search).contains("三国"));
        return search;
    }

    /**
     * Gathers every text under the activity's window through StartTest.texts, so a check can ask
     * whether a string appears anywhere on screen.
     */
    private static java.util.List<String> shown(android.app.Activity activity) {
        return StartTest.texts(activity.getWindow().getDecorView());
    }

    /** The list of result tab 0 (top), 1 (stations) or 2 (albums). */
    private static RecyclerView page(SearchActivity search, int index) {
        ViewPager pager = search.findViewById(R.id.viewpager);
        // Takes the page's fragment from the adapter's getItem and finds the RecyclerView with id
        // recycler inside that fragment's view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recycler);
    }

    @Test
    public void suggestsWhileTypingAndOpensResultsInThreeTabs() {
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.search_ed);
        box.setText("音乐");
        // setText only fires the text watchers. Idling the looper runs the work they posted, which
        // starts the suggestion request.
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup is scoped to fl_content because the result pages use the same recycler id,
        // and an unscoped findViewById returns the first match.
        RecyclerView suggestions = search.findViewById(R.id.fl_content).findViewById(R.id.recycler);
        TestMyApplication.await(() -> suggestions.getChildCount() > 1);
        // The second suggestion must carry a colour span over the typed keyword. The keyword is
        // two characters long and starts at index 2 of the title, so the span runs from 2 to 4.
        Spanned second = (Spanned) ((android.widget.TextView) suggestions.getChildAt(1)).getText();
        ForegroundColorSpan mark = second.getSpans(0, second.length(), ForegroundColorSpan.class)[0];
        assertEquals("古典音乐入门", second.toString());
        assertEquals(2, second.getSpanStart(mark));
        assertEquals(4, second.getSpanEnd(mark));

        // Tapping the first suggestion runs a search. The wait covers pages 0 and 2, and page 1 is
        // only read afterwards, expecting 6 rows by then.
        suggestions.getChildAt(0).performClick();
        TestMyApplication.await(() -> page(search, 2).getAdapter().getItemCount() == 1 && page(search, 0).getAdapter().getItemCount() == 7);
        assertEquals(6, page(search, 1).getAdapter().getItemCount());
        // Switches to the album tab with its radio button before tapping the first album row. The
        // album screen is built from the started intent and must show the first episode's title.
        search.findViewById(R.id.rb_album).performClick();
        page(search, 2).getChildAt(0).findViewById(R.id.rl_find_item_1).performClick();
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        TestMyApplication.await(() -> shown(album).contains("古典音乐入门 第1集"));
        search.findViewById(R.id.rb_radio).performClick();
        // The station row records an intent to RadioPlayDetailActivity with intent_type "radio".
        // That activity is not built here.
        page(search, 1).getChildAt(0).findViewById(R.id.item_rl).performClick();
        Intent radio = shadowOf(search).getNextStartedActivity();
        assertEquals(RadioPlayDetailActivity.class.getName(), radio.getComponent().getClassName());
        assertEquals("radio", radio.getStringExtra("intent_type"));

        // Clearing the box empties it and brings the hot words back. Cancel must then finish the
        // activity.
        search.findViewById(R.id.img_delected).performClick();
        assertEquals("", box.getText().toString());
        TestMyApplication.await(() -> shown(search).contains("三国"));
        search.findViewById(R.id.tv_cancel).performClick();
        assertTrue(search.isFinishing());
    }

    /** An empty box after a hot word's search: the failure toast, and no page keeps the hot word's rows. */
    @Test
    public void emptySearchBoxToastsAndDropsTheShownRows() {
        SearchActivity search = openSearch();
        ((ViewGroup) search.findViewById(R.id.tag_flowlayout)).getChildAt(6).performClick();
        // The seventh hot-word tag (index 6) puts its word in the box and searches at once. The
        // box text confirms which tag was hit.
        EditText box = search.findViewById(R.id.search_ed);
        assertEquals("音乐", box.getText().toString());
        // The wait needs both one adapter item and one laid-out child on the album page, so the
        // old row is really on screen before the box is cleared.
        TestMyApplication.await(() -> page(search, 2).getChildCount() == 1 && page(search, 2).getAdapter().getItemCount() == 1);
        search.findViewById(R.id.img_delected).performClick();
        // A search with an empty box must end in the failure toast. Each of the three pages must
        // then hold only the empty-result row, with none of the hot word's rows left over.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestMyApplication.await(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 3; i++) {
            assertEquals(java.util.Arrays.asList("抱歉，没有搜索到相关内容~"), StartTest.texts(page(search, i)));
        }
    }

    /** A keyword searched again before the answers to the one between: the top and station pages show its rows alone. */
    @Test
    public void quickSearchesShowOnlyTheLastKeywordsRows() {
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.search_ed);
        // The first search for this keyword settles at 5 top rows.
        box.setText("经济");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestMyApplication.await(() -> page(search, 0).getAdapter().getItemCount() == 5);
        // Two more searches are sent back to back with no wait. The pages must end on the last
        // keyword's counts, 5 and 4, not on the other keyword's 7 and 6 seen in the first test.
        box.setText("音乐");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("经济");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A single idle runs whatever has been posted to the main looper by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, page(search, 0).getAdapter().getItemCount());
        assertEquals(4, page(search, 1).getAdapter().getItemCount());
    }

    /** Result pages whose views are made anew, as a pager or the back stack does, show the keyword's rows again. */
    @Test
    public void resultPagesMadeAnewShowTheirRowsAgain() {
        SearchActivity search = openSearch();
        ((ViewGroup) search.findViewById(R.id.tag_flowlayout)).getChildAt(6).performClick();
        // Waits for the hot word's results (7 top rows, 1 album) before the page views are
        // rebuilt.
        TestMyApplication.await(() -> page(search, 2).getAdapter().getItemCount() == 1 && page(search, 0).getAdapter().getItemCount() == 7);
        ViewPager pager = search.findViewById(R.id.viewpager);
        for (int i = 0; i < 3; i++) {
            Fragment result = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            // Detach then attach destroys and recreates the fragment's view. commitNow runs each
            // transaction at once, so the next page's transactions see this one done.
            result.getFragmentManager().beginTransaction().detach(result).commitNow();
            result.getFragmentManager().beginTransaction().attach(result).commitNow();
        }
        // After the rebuild the pages must show the same results again: 7 top rows, 6 stations and
        // the one album row with its title.
        TestMyApplication.await(() -> page(search, 0).getAdapter().getItemCount() == 7);
        assertEquals(6, page(search, 1).getAdapter().getItemCount());
        assertEquals(1, page(search, 2).getChildCount());
        assertEquals("古典音乐入门", ((android.widget.TextView) page(search, 2).getChildAt(0).findViewById(R.id.album_title)).getText().toString());
    }
}
