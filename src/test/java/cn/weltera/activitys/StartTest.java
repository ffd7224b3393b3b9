/*
 * Boots MainActivity under Robolectric with native graphics. The first test waits until the show
 * config is cached and the first tab shows its rows, then prints the visible texts and writes a
 * PNG of the decor view. The second test checks that a failed show config fetch leaves the cached
 * config unchanged. texts() is the shared helper other tests use to read what a view tree
 * displays.
 */
package cn.weltera.activitys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.weltera.base.TestMyApplication;
import cn.weltera.cache.CacheShowData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app opens on MainActivity with the first tab's rows filled from the stand-ins.
 * Run alone it is the README's start command: it prints what the screen shows and saves a
 * screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void startsOnTheStationTabWithItsRowsFilled() throws Exception {
        // MyApplication fetches the show config at start; the tabs read it from the cache.
        TestMyApplication.await(() -> CacheShowData.getShowDataConfigList() != null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // Waiting on drawn text instead of the adapter covers the asynchronous filling of the
        // rows.
        TestMyApplication.await(() -> texts(screen).contains("热门电台"));

        List<String> texts = texts(screen);
        System.out.println("The first screen shows: " + texts);
        // The bitmap takes the decor view's laid-out size. Drawing into it renders real pixels
        // only because of the NATIVE graphics mode. The target directory must already exist, or
        // FileOutputStream throws FileNotFoundException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(texts.contains("电台"));
        assertTrue(texts.contains("国家台"));
    }

    @Test
    public void aFailedShowConfigFetchAtStartKeepsTheCachedOne() throws Exception {
        TestMyApplication.await(() -> CacheShowData.getShowDataConfigList() != null);
        String cached = CacheShowData.showDetail();
        // Counting the requests seen so far lets the wait below detect the new fetch, however many
        // earlier tests already made.
        int fetches = TestMyApplication.server.received("pub/appfuncs/all").size();
        // The canned reply reports failure and carries an empty data array, which the app must not
        // store over the cache.
        TestMyApplication.server.answer("pub/appfuncs/all", "{\"success\":false,\"message\":\"down\",\"data\":[]}");
        try {
            // Calling onCreate again repeats the start-up fetch without building a new
            // application.
            RuntimeEnvironment.getApplication().onCreate();
            TestMyApplication.await(() -> TestMyApplication.server.received("pub/appfuncs/all").size() > fetches);
            // After the request arrives, the sleep and the idle give the reply time to return and
            // give posted handling on the main looper time to run before the cache is compared.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Passing null clears the override in finally, so later tests no longer receive the
            // failure reply, even when the wait times out.
            TestMyApplication.server.answer("pub/appfuncs/all", null);
        }
        assertEquals(cached, CacheShowData.showDetail());
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view contributes nothing and neither do its children, because the method
        // returns before walking them; INVISIBLE and GONE are treated alike.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped. Any subclass of TextView, such as a Button, also counts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child index order, so the list follows each
            // group's layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
