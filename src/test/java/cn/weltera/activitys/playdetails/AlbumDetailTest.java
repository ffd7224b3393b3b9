/*
 * Opens an album's detail page, either from the find tab or straight from an Intent with an album
 * id. It checks the header, the upload of the viewed item to the test server, the paging and
 * ordering of the programme, play-all, playing and downloading single rows, and the failure toast.
 * AlbumPlayTest reuses the static helpers: detail builds the activity and settles, programme waits
 * until the list has rows, and playing reads the title of the player's current track.
 */
package cn.weltera.activitys.playdetails;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.activitys.StartTest;

import static cn.weltera.activitys.find.FindTest.open;
import static cn.weltera.activitys.find.FindTest.openFind;
import static cn.weltera.activitys.find.FindTest.row;
import static cn.weltera.activitys.find.FindTest.rowView;
import static cn.weltera.activitys.find.FindTest.settle;
import static cn.weltera.activitys.find.FindTest.tap;
import static cn.weltera.activitys.find.FindTest.text;
import static cn.weltera.base.TestMyApplication.await;
import static cn.weltera.base.TestMyApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An album's detail page, its intro tab and its paged programme. */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest {

    @Test
    public void detailShowsHeaderIntroAndPagedProgrammeInEitherOrder() {
        // Counts earlier business/items requests, so the request sent for this album can be picked
        // out by its index.
        int uploads = server.received("business/items").size();
        MainActivity main = openFind();
        await(() -> text(main, R.id.guess_name_1).length() > 0);
        main.findViewById(R.id.guess_logo_1).performClick();
        AlbumDetailActivity detail = open(main, AlbumDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        // The first six texts are the header: title, play count, intro, the two tab labels and the
        // track total.
        assertEquals(Arrays.asList("三国演义", "9876.5万", "东汉末年群雄逐鹿，魏蜀吴三分天下的长篇演义。", "简介", "节目", "共25集"),
                StartTest.texts(page).subList(0, 6));
        await(() -> server.received("business/items").size() > uploads);
        assertTrue(server.received("business/items").get(uploads).contains("\"itemId\":\"1001\""));

        RecyclerView tracks = programme(detail);
        // The first load gives 21 adapter items. Scrolling far past the end loads more until the
        // adapter reaches 26.
        assertEquals(21, tracks.getAdapter().getItemCount());
        tracks.scrollBy(0, 100000);
        await(() -> tracks.getAdapter().getItemCount() == 26);

        detail.findViewById(R.id.ll_rank).performClick();
        // After ll_rank is tapped, the first row's second text becomes the last episode and the
        // rank label reads 正序.
        await(() -> "三国演义 第25回".equals(row(tracks, 0).get(1)));
        assertEquals("正序", text(detail, R.id.rank_type));

        detail.findViewById(R.id.rb_intro).performClick();
        settle();
        // The intro tab shows the intro text with two leading tab characters.
        assertTrue(StartTest.texts(page).contains("\t\t东汉末年群雄逐鹿，魏蜀吴三分天下的长篇演义。"));
    }

    @Test
    public void programmePlaysAllPlaysOneBelowTheBannerOrInItsPlaceAndDownloadsOne() {
        AlbumDetailActivity detail = detail("1001");
        XmPlayerManager player = XmPlayerManager.getInstance(detail);
        TextView playAll = detail.findViewById(R.id.tv_play_all);
        detail.findViewById(R.id.ll_play_all).performClick();
        // Play all starts at the first episode and changes its label to 暂停. A second tap pauses
        // and restores 播放全部.
        assertEquals("三国演义 第1回", playing(player));
        assertEquals("暂停", playAll.getText().toString());
        detail.findViewById(R.id.ll_play_all).performClick();
        assertFalse(player.isPlaying());
        assertEquals("播放全部", playAll.getText().toString());

        RecyclerView tracks = programme(detail);
        tap(rowView(tracks, 7), "三国演义 第7回");
        // A tapped row starts the player screen, whose Intent carries the track, and also makes
        // that track current.
        assertEquals(1001007, ((Track) shadowOf(detail).getNextStartedActivity().getParcelableExtra("intent_track")).getDataId());
        assertEquals("三国演义 第7回", playing(player));
        // After the × in row 5 is tapped, that same position holds 第6回, so the rows from there on
        // have shifted by one.
        tap(rowView(tracks, 5), "×");
        tap(rowView(tracks, 5), "三国演义 第6回");
        assertNotNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("三国演义 第6回", playing(player));

        rowView(tracks, 2).findViewById(R.id.tv_download).performClick();
        // The download is confirmed by a finished record for track 1001003, and by the row's
        // success icon once the list has settled.
        await(() -> XmDownloadManager.getInstance().getDownloadInfo(1001003, true) != null);
        settle();
        assertEquals(View.VISIBLE, rowView(tracks, 2).findViewById(R.id.img_download_success).getVisibility());
    }

    @Test
    public void anAlbumThatFailsToLoadSaysSo() {
        detail("not-an-id");
        // An id the server cannot resolve ends in the failure toast.
        await(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    static AlbumDetailActivity detail(String albumId) {
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent().putExtra("intent_id", albumId)).setup().get();
        settle();
        return detail;
    }

    static String playing(XmPlayerManager player) {
        // Title of the track at the player's current index, used to check which episode is
        // playing.
        return player.getTrack(player.getCurrentIndex()).getTrackTitle();
    }

    static RecyclerView programme(AlbumDetailActivity detail) {
        RecyclerView tracks = detail.findViewById(R.id.recycler);
        // Returns only once the adapter has at least one item, so row lookups never run against an
        // empty list.
        await(() -> tracks.getAdapter().getItemCount() > 0);
        return tracks;
    }
}
