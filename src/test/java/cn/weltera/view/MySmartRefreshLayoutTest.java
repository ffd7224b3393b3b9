/*
 * Exercises MySmartRefreshLayout's finish(kind, success, noMoreData), where kind 0 ends a refresh
 * and kind 1 ends a load-more. The tests count the listener's calls and read the texts the header
 * and footer show. Each test gets a fresh layout holding one plain View, laid out at 480x800.
 * autoRefresh starts a refresh and pullUp drags upward to start a load-more. After each step the
 * main looper is idled, and where visibility must change the layout is laid out again, before
 * shownTexts reads the texts.
 */
package cn.weltera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySmartRefreshLayoutTest {

    private MySmartRefreshLayout layout;
    /**
     * Counts of onRefresh and onLoadMore calls. They start at zero in each test because JUnit
     * makes a new instance per test.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        layout = new MySmartRefreshLayout(RuntimeEnvironment.getApplication());
        // A plain view can scroll neither way, so it is always at its top and at its end.
        layout.addView(new View(layout.getContext()));
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshes++;
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loads++;
            }
        });
        // Gives the layout its 480x800 size before any test drags on it.
        layOut();
    }

    @Test
    public void kindZeroEndsTheRefresh() {
        layout.autoRefresh();
        idle();
        assertEquals(1, refreshes);
        assertTrue(shownTexts().contains("正在刷新..."));
        // While a refresh is running, autoRefresh returns false and does not call the listener
        // again.
        assertFalse(layout.autoRefresh());

        // A successful refresh end shows the done text. Because noMoreData is false, the
        // end-of-data text stays hidden.
        layout.finish(0, true, false);
        idle();
        assertEquals(1, refreshes);
        assertTrue(shownTexts().contains("刷新完成"));
        assertFalse(shownTexts().contains("没有更多数据了"));

        // Once the refresh has finished, a new autoRefresh is accepted and counted.
        assertTrue(layout.autoRefresh());
        idle();
        assertEquals(2, refreshes);
        // A failed refresh end shows the failure text without any idle.
        layout.finish(0, false, false);
        assertTrue(shownTexts().contains("刷新失败"));
    }

    @Test
    public void kindZeroWithNoMoreDataStopsLoadMore() {
        layout.autoRefresh();
        idle();
        // A refresh ended with noMoreData shows the end text after the next layout. A later
        // pull-up no longer reaches onLoadMore.
        layout.finish(0, true, true);
        layOut();
        assertTrue(shownTexts().contains("没有更多数据了"));

        pullUp();
        assertEquals(0, loads);
    }

    @Test
    public void kindOneEndsTheLoadMore() {
        // The child cannot scroll, so the drag counts as reaching the end: load-more fires once
        // and the loading text shows.
        pullUp();
        assertEquals(1, loads);
        assertTrue(shownTexts().contains("正在加载..."));

        layout.finish(1, true, false);
        idle();
        assertEquals(1, loads);
        assertTrue(shownTexts().contains("加载完成"));

        pullUp();
        assertEquals(2, loads);
        // A failed load-more end shows its failure text.
        layout.finish(1, false, false);
        assertTrue(shownTexts().contains("加载失败"));
        // A failed load-more leaves refreshing possible.
        assertTrue(layout.autoRefresh());
    }

    @Test
    public void kindOneWithNoMoreDataShowsTheEnd() {
        pullUp();
        // finish(1, true, true) ends the load-more and marks the end, so the next pull-up leaves
        // the count at 1.
        layout.finish(1, true, true);
        idle();
        assertTrue(shownTexts().contains("没有更多数据了"));

        pullUp();
        assertEquals(1, loads);

        // A later refresh that finds more data lifts the end again.
        layout.autoRefresh();
        idle();
        // A refresh ended with noMoreData false clears the end mark, so the next pull-up loads
        // again and the count goes from 1 to 2.
        layout.finish(0, true, false);
        layOut();
        assertFalse(shownTexts().contains("没有更多数据了"));
        pullUp();
        assertEquals(2, loads);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void layOut() {
        // Exact specs fix the size at 480x800, so pullUp's coordinates (x 240, y from 700 up to
        // 100) fall inside the layout.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    /**
     * A finger drags from near the bottom to near the top and lifts.
     */
    private void pullUp() {
        // All events share one timestamp. After the down at y 700, twelve moves go from 650 to 100
        // in 50 px steps, and the finger lifts at 100. An idle and a fresh layout then let the
        // footer show its new state.
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 240, 700, 0));
        for (int y = 650; y >= 100; y -= 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 240, 100, 0));
        idle();
        layOut();
    }

    /**
     * The texts of the layout's visible header and footer.
     */
    private List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        // Only direct children are read, so the header and footer texts must be TextViews placed
        // directly in the layout. Hidden ones are left out.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) child).getText().toString());
            }
        }
        return texts;
    }
}
