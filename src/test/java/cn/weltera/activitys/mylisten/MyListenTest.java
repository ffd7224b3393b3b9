/*
 * Drives the my-listening tab and the download manager screens through Robolectric. Downloads and
 * the collect and history caches are seeded before MainActivity is built, so the tab shows their
 * counts. The static helpers are shared: main waits for the show-data config, tab and page find a
 * fragment's view after a tap, and open follows the last started Intent into a new activity.
 * withText, check, swipeDelete and deleteChecked tap rows and dialog buttons by text or id, and
 * idle follows each tap before assertions read the views. download blocks until the SDK's download
 * manager holds a record of the track.
 */
package cn.weltera.activitys.mylisten;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.StartTest;
import cn.weltera.activitys.mine.MineFragment;
import cn.weltera.activitys.mine.MyListenerActivity;
import cn.weltera.activitys.mylisten.download.CompleteFragment;
import cn.weltera.activitys.mylisten.download.DownloadDetailActivity;
import cn.weltera.activitys.mylisten.download.DownloadingFragment;
import cn.weltera.activitys.playdetails.AlbumPlayDetailActivity;
import cn.weltera.base.TestMyApplication;
import cn.weltera.cache.CacheCollectData;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.cache.CacheShowData;

import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.exception.AddDownloadException;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * My listening (tab 2): its counts, the downloaded albums strip and the download manager.
 * The helpers are shared by CollectTest and HistoryTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListenTest {

    static MainActivity main() {
        // MainActivity is built only after the show-data config list is cached, because await
        // polls until that list is non-null.
        TestMyApplication.await(() -> CacheShowData.getShowDataConfigList() != null);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a bottom tab and gives the view of its fragment. */
    static View tab(MainActivity main, int tabId, Class<?> fragment) {
        main.findViewById(tabId).performClick();
        // The tapped tab's fragment has to be attached before page can find it, so idle comes
        // between the click and the lookup.
        idle();
        return page(main, fragment);
    }

    static View page(FragmentActivity activity, Class<?> fragment) {
        // Returns the view of the first attached fragment of the given class. If none is attached,
        // the AssertionError names the class, so a missing page fails with a message instead of a
        // null view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(fragment + " not shown");
    }

    /** Follows the Intent that `from` started last into the screen it names. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the Intent off Robolectric's queue of started activities,
        // so each Intent can be followed only once. The new activity goes through setup before
        // idle runs.
        T activity = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Reuses await with a condition that already holds, as the one settling step between a tap
        // and the assertions.
        TestMyApplication.await(() -> true);
    }

    static List<String> texts(View view) {
        return StartTest.texts(view);
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.swipeRecycler);
    }

    static void check(View page, int row) {
        // row is the index of a laid-out child of the swipe list, not an adapter position.
        list(page).getChildAt(row).findViewById(R.id.checkbox).performClick();
        idle();
    }

    static View withText(View view, String text) {
        // Depth-first search: the view matches when it is a TextView with exactly this text;
        // otherwise its children are searched in order and the first match wins. Gives null when
        // nothing under the view matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the swipe menu's delete item of a row, as after swiping it open. */
    static void swipeDelete(View page, int row) {
        ((View) withText(list(page).getChildAt(row), "删除").getParent()).performClick();
        idle();
    }

    /** Taps the edit bar's delete and confirms in the dialog. */
    static void deleteChecked(View page) {
        page.findViewById(R.id.tv_delected).performClick();
        // The confirm button is found by its label in the decor view of the latest dialog, which
        // is the one the delete tap just opened.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idle();
    }

    /** The tab that the "go and look" link of an empty list asks MainActivity for. */
    static int gotoTab(Activity from, View page) {
        page.findViewById(R.id.tv_goto_watch).performClick();
        // Reads the extra from the Intent that the link started; -1 means that Intent carried no
        // tab.
        return shadowOf(from).getNextStartedActivity().getIntExtra("intent_tab", -1);
    }

    /** Downloads a track through the app's download manager, until it is finished or running. */
    static void download(long trackId, boolean finish) {
        // fail rethrows an error from adding the download as an AssertionError. begin and success
        // do nothing, because completion is detected by polling below.
        XmDownloadManager.getInstance().downloadSingleTrack(trackId, true, new IDoSomethingProgress<AddDownloadException>() {
            public void begin() {
            }

            public void success() {
            }

            public void fail(AddDownloadException e) {
                throw new AssertionError(e);
            }
        });
        // With finish true this waits for a finished record of the track; with false it waits for
        // a record that is still running, which is how the manager test gets a running download.
        TestMyApplication.await(() -> XmDownloadManager.getInstance().getDownloadInfo(trackId, finish) != null);
    }

    static String occupation() {
        // The storage label is compared against this same string, so the tests do not rest on its
        // exact format.
        return XmDownloadManager.getInstance().getHumanReadableDownloadOccupation(5);
    }

    @Test
    public void myListeningShowsItsCountsAndADownloadedAlbumOpensItsTracks() {
        // Three finished downloads give ( 3 ), one collected radio plus one collected album give (
        // 2 ), and one played radio gives ( 1 ), as asserted below.
        download(1001001, true);
        download(1001002, true);
        download(1002001, true);
        CacheCollectData.saveCollectedRadio("2001");
        CacheCollectData.saveCollectedAlbum("1001");
        CachePreviousPlayData.saveRadio("2002", "");
        MainActivity main = main();
        View screen = tab(main, R.id.main_tab_mylisten, MyListenFragment.class);
        assertEquals(asList("我的收听", "我的下载", "( 3 )", "三国演义", "水浒传", "我的收藏", "( 2 )", "播放历史", "( 1 )"), texts(screen));

        ((RecyclerView) screen.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // The second child of the downloaded-albums strip opened this album's track list. Tapping
        // its first track starts the album player with track 1002001 current.
        DownloadDetailActivity detail = open(main, DownloadDetailActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(asList("水浒传", "水浒传 第1集", "18:00")));
        ((RecyclerView) detail.findViewById(R.id.recycler)).getChildAt(0).performClick();
        assertEquals(AlbumPlayDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1002001, detail.xmPlayerManager.getTrack(detail.xmPlayerManager.getCurrentIndex()).getDataId());

        // The same counts on the screen that the Mine tab opens.
        tab(main, R.id.main_tab_mine, MineFragment.class).findViewById(R.id.ll_mylisten).performClick();
        // Opened from the Mine tab's my-listening row, this screen must show the same counts and
        // albums as the tab.
        MyListenerActivity mine = open(main, MyListenerActivity.class);
        assertTrue(texts(mine.getWindow().getDecorView()).containsAll(asList("( 3 )", "三国演义", "水浒传", "( 2 )", "( 1 )")));
    }

    @Test
    public void downloadManagerDeletesFinishedAlbumsAndRunningTracks() throws Exception {
        download(1001001, true);
        download(1002001, true);
        // The track is fetched from the host setting of the moment: a server that never answers
        // keeps it running.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The previous host is kept so that the finally block can restore it; the override
            // lasts only while the running download is added.
            String host = System.getProperty("weltera.host");
            System.setProperty("weltera.host", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            try {
                // Waits only for a running record. The silent socket stays open for the whole try
                // block, so the track never finishes during the deletes below.
                download(1003001, false);
            } finally {
                System.setProperty("weltera.host", host);
            }

            MainActivity main = main();
            tab(main, R.id.main_tab_mylisten, MyListenFragment.class).findViewById(R.id.rl_mydownload).performClick();
            DownloadActivity downloads = open(main, DownloadActivity.class);
            View finished = page(downloads, CompleteFragment.class);
            TextView storage = downloads.findViewById(R.id.memory_size);
            // Only the part up to the available-space figure is compared.
            assertTrue(storage.getText().toString().startsWith("已占空间" + occupation() + " / 可用空间"));
            assertTrue(texts(finished).containsAll(asList("三国演义", "水浒传", "上传者:书香主播小林", "1集")));

            downloads.findViewById(R.id.tv_edit).performClick();
            // Row 0 of the finished list is 三国演义. Of the two finished tracks, 1001001 and 1002001,
            // deleting it leaves one.
            check(finished, 0);
            deleteChecked(finished);
            assertFalse(texts(finished).contains("三国演义"));
            assertEquals(1, XmDownloadManager.getInstance().getDownloadTrackCount(true));
            // The label is rebuilt after the delete and must match the manager's new occupation.
            assertTrue(storage.getText().toString().startsWith("已占空间" + occupation() + " / 可用空间"));

            View running = page(downloads, DownloadingFragment.class);
            // After album_rb is tapped, the running track is expected on the DownloadingFragment
            // page.
            downloads.findViewById(R.id.album_rb).performClick();
            assertTrue(texts(running).toString(), texts(running).contains("西游记 第1集"));
            downloads.findViewById(R.id.tv_edit).performClick();
            check(running, 0);
            deleteChecked(running);
            assertTrue(texts(running).contains("没有正在下载的声音~"));
            // Deleting the only running row shows the empty text and leaves no unfinished tracks
            // in the manager.
            assertEquals(0, XmDownloadManager.getInstance().getDownloadTrackCount(false));
        }
    }

    @Test
    public void withNothingDownloadedTheTabCountsNothingAndTheEmptyManagerShowsTheFreeSpaceAndLeadsToFind() {
        // The data directory reports 1000 blocks with 100 free and 100 available, so the
        // free-space text must equal 100 blocks formatted, as built below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 100, 100);
        MainActivity main = main();
        View screen = tab(main, R.id.main_tab_mylisten, MyListenFragment.class);
        // With nothing downloaded, the albums strip is hidden and no bracketed count appears
        // anywhere on the tab.
        assertEquals(View.GONE, screen.findViewById(R.id.recycler).getVisibility());
        assertFalse(texts(screen).toString().contains("("));

        screen.findViewById(R.id.rl_mydownload).performClick();
        DownloadActivity downloads = open(main, DownloadActivity.class);
        View finished = page(downloads, CompleteFragment.class);
        assertTrue(texts(finished).contains("没有下载内容~"));
        String free = Formatter.formatFileSize(downloads, 100L * ShadowStatFs.BLOCK_SIZE);
        assertEquals("已占空间" + occupation() + " / 可用空间" + free, ((TextView) downloads.findViewById(R.id.memory_size)).getText().toString());
        downloads.findViewById(R.id.tv_edit).performClick();
        // Tapping edit on an empty list leaves the bottom delete bar hidden.
        assertEquals(View.GONE, finished.findViewById(R.id.ll_bottom_view).getVisibility());
        // The empty list's link asks MainActivity for tab 1.
        assertEquals(1, gotoTab(downloads, finished));

        // Shown again after a download made elsewhere, the tab counts it.
        download(1001001, true);
        // Leaving for the find tab and coming back makes the tab show the download that was added
        // meanwhile.
        main.findViewById(R.id.main_tab_find).performClick();
        assertTrue(texts(tab(main, R.id.main_tab_mylisten, MyListenFragment.class)).containsAll(asList("( 1 )", "三国演义")));
    }
}
