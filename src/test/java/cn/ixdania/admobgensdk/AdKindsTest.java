/*
 * Drives the banner, feed, splash, reward video, native and draw video ad kinds through the core's
 * public ad objects under Robolectric. Each kind runs one platform at a time, then with all those
 * platforms together at an index none can fill, expecting one failure event. Listeners write short
 * names into the shared events list, which init clears. show puts the ad view into the single
 * content frame before loading so it is laid out. idle advances the paused main looper so loads
 * and clicks finish. tap and assertShown then check the result as a user would see it.
 */
package cn.ixdania.admobgensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static cn.ixdania.admobgensdk.AdsTest.bannerListener;
import static cn.ixdania.admobgensdk.AdsTest.find;
import static cn.ixdania.admobgensdk.AdsTest.initSdk;
import static cn.ixdania.admobgensdk.AdsTest.newContent;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.drawvod.ADMobGenDrawVod;
import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenDrawVodListener;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenNativeListener;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenRewardVodAdListener;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenSplashAdListener;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;
import cn.ixdania.admobgensdk.ad.nativead.ADMobGenNative;
import cn.ixdania.admobgensdk.ad.rewardvod.ADMobGenRewardVod;
import cn.ixdania.admobgensdk.ad.rewardvod.IADMobGenRewardVod;
import cn.ixdania.admobgensdk.ad.splash.ADMobGenSplashView;
import cn.ixdania.admobgensdk.entity.IADMobGenDrawVod;
import cn.ixdania.admobgensdk.entity.IADMobGenNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The ad kinds and platforms whose controllers the core loads by name, each through the core's own
 * ad object as a host uses it (initSdk also starts each platform's SDK). An index past a
 * platform's ids makes it fail, so the failure passes through every platform given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdKindsTest {

    /**
     * Listener callbacks append names such as "receive", "exposure", "click" or "failed " plus the
     * error; init clears it so each case's assertions see only the events that follow.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * The activity's only content view; show swaps each ad view in so it is attached and gets a
     * size before taps and visibility checks.
     */
    private FrameLayout content;

    @Before
    public void setUp() {
        content = newContent();
        // Taken from the content's context, so the activity and the frame come from the one
        // started activity that newContent builds.
        activity = (Activity) content.getContext();
    }

    @Test
    public void bannersOfAdMobAndBaidu() {
        // Each case pairs a platform id with text its banner must show, which tap also aims at.
        String[][] cases = {{"AdMob", "AD AdMob"}, {"baidu", "百度 Baidu"}};
        for (String[] c : cases) {
            init(c[0]);
            ADMobGenBannerView banner = new ADMobGenBannerView(activity, 0);
            banner.setListener(bannerListener(events));
            // Attached before loadAd so the banner is laid out when the ad arrives; tap later
            // asserts a non-zero width.
            show(banner);
            banner.loadAd();
            // One second of main-looper tasks lets the load and its callbacks finish before the
            // asserts run.
            idle(1);
            assertShown(banner, c[1]);
            tap(banner, c[1]);
            // Only presence is checked, not order or extra events, so a platform reporting
            // exposure before receive still passes.
            assertTrue(c[0] + " " + events, events.containsAll(Arrays.asList("receive", "exposure", "click")));
        }
        // Both platforms at index 2; the whole events list must equal one failure, so neither a
        // receive nor an earlier platform's failure may reach the listener.
        init("AdMob", "baidu");
        ADMobGenBannerView banner = new ADMobGenBannerView(activity, 2);
        banner.setListener(bannerListener(events));
        banner.loadAd();
        idle(1);
        assertEquals("[failed no ad for this place]", events.toString());
    }

    @Test
    public void feedAdsOfAdMobMintegralAndToutiao() {
        // Toutiao's second position serves a video ad, which shows the SDK's own ad view.
        String[][] cases = {{"AdMob", "0", "AdMob 推荐"}, {"mobvsita", "0", "Mintegral 推荐"},
                {"toutiao", "0", "头条 推荐"}, {"toutiao", "1", "头条 Toutiao"}};
        for (String[] c : cases) {
            init(c[0]);
            // feed returns null when nothing was received; the message then shows the events, for
            // example the failure text.
            IADMobGenInformation ad = feed(Integer.parseInt(c[1]));
            assertNotNull(c[0] + " " + events, ad);
            // Attached before render, so the ad view has a parent when it renders.
            show(ad.getInformationAdView());
            ad.render();
            idle(1);
            assertShown(ad.getInformationAdView(), c[2]);
            tap(ad.getInformationAdView(), c[2]);
            assertTrue(c[0] + " " + events, events.contains("click"));
            // Exactly one exposure, so rendering, idling and the tap together must not report it
            // twice.
            assertEquals(c[0] + " " + events, 1, Collections.frequency(events, "exposure"));
        }
        // All three platforms at index 2 must end in nothing but the single failure event.
        init("AdMob", "mobvsita", "toutiao");
        feed(2);
        assertEquals("[failed no fill]", events.toString());
    }

    @Test
    public void splashesShowAndEnd() {
        // The AdMob splash ends by its skip button, the others after five seconds.
        String[][] cases = {{"AdMob", "AD AdMob"}, {"baidu", "百度 Baidu"}, {"gdt", "GDT"},
                {"inmobi", "InMobi"}, {"mobvsita", "AD mobvsita"}};
        for (String[] c : cases) {
            init(c[0]);
            ADMobGenSplashView splash = splash(0);
            assertShown(splash, c[1]);
            tap(splash, c[1]);
            assertTrue(c[0] + " " + events, events.containsAll(Arrays.asList("receive", "exposure", "click")));
            // find returns null when the splash shows no such text, so only splashes that have a
            // skip label are clicked; the rest must close by themselves.
            TextView skip = find(splash, "跳过");
            if (skip != null) {
                skip.performClick();
            }
            // Idles past the timed end, so every case, skipped or not, must have reported close by
            // now.
            idle(6);
            assertTrue(c[0] + " " + events, events.contains("close"));
            splash.destroy();
        }
        init("AdMob", "baidu", "gdt", "inmobi", "mobvsita");
        splash(1);
        assertEquals("[failed no fill]", events.toString());
    }

    @Test
    public void rewardVideosOfGdtAndMintegral() {
        for (String platform : new String[]{"gdt", "mobvsita"}) {
            init(platform);
            IADMobGenRewardVod video = rewardVod(0);
            assertNotNull(platform + " " + events, video);
            // Playing, reward and close must all happen within the one idled second that follows.
            video.showRewardVideo(activity);
            idle(1);
            assertTrue(platform + " " + events, events.contains("exposure") && events.contains("reward") && events.contains("close"));
            // The video must count itself as shown once it has been played.
            assertTrue(video.hasShown());
        }
        init("gdt", "mobvsita");
        rewardVod(1);
        assertEquals("[failed no fill]", events.toString());
    }

    @Test
    public void adMobNativeAds() {
        init("AdMob");
        final List<IADMobGenNativeAd> loaded = new ArrayList<>();
        ADMobGenNativeListener listener = new ADMobGenNativeListener() {
            public void onADReceiv(List<IADMobGenNativeAd> ads) { loaded.addAll(ads); }
            public void onADFailed(String error) { events.add("failed " + error); }
        };
        ADMobGenNative nativeAd = new ADMobGenNative(activity, 0);
        nativeAd.setListener(listener);
        // Asks for two ads; both must arrive, and the second must carry the expected title.
        nativeAd.loadAd(2);
        idle(1);
        assertEquals(2, loaded.size());
        assertEquals("AdMob 推荐", loaded.get(1).getTitle());
        // With the three-argument constructor and 1, the load must end in the single failure
        // event; loaded is not checked again.
        nativeAd = new ADMobGenNative(activity, 0, 1);
        nativeAd.setListener(listener);
        nativeAd.loadAd(2);
        idle(1);
        assertEquals("[failed empty information data]", events.toString());
    }

    @Test
    public void toutiaoDrawVideos() {
        init("toutiao");
        final List<IADMobGenDrawVod> loaded = new ArrayList<>();
        ADMobGenDrawVodListener listener = new ADMobGenDrawVodListener() {
            public void onADReceiv(List<IADMobGenDrawVod> ads) { loaded.addAll(ads); }
            public void onADFailed(String error) { events.add("failed " + error); }
            public void onADExposure(IADMobGenDrawVod ad) { events.add("exposure"); }
            public void onADClick(IADMobGenDrawVod ad) { events.add("click"); }
        };
        ADMobGenDrawVod drawVod = new ADMobGenDrawVod(activity);
        drawVod.setListener(listener);
        drawVod.loadAd(2);
        idle(1);
        assertEquals(2, loaded.size());
        // Rendered before it is attached, the reverse of the feed cases.
        loaded.get(0).render();
        show(loaded.get(0).getView());
        idle(1);
        assertShown(loaded.get(0).getView(), "头条 Toutiao");
        // The button is clicked directly rather than through tap, and the events must be exactly
        // one exposure followed by one click.
        find(loaded.get(0).getView(), "查看详情").performClick();
        assertEquals("[exposure, click]", events.toString());
        // events is not cleared here, so the failure of this index 2 load is appended after the
        // two earlier entries.
        drawVod = new ADMobGenDrawVod(activity, 2);
        drawVod.setListener(listener);
        drawVod.loadAd(1);
        idle(1);
        assertEquals("[exposure, click, failed no fill]", events.toString());
    }

    /**
     * Clears events first so each case, and the all-platform check after the loop, compares
     * against only what follows; platforms start in the given order.
     */
    private void init(String... platforms) {
        events.clear();
        initSdk(activity, platforms);
    }

    /**
     * Returns the ad handed to onADReceiv within one idled second, or null; failures, clicks and
     * exposures go into events.
     */
    private IADMobGenInformation feed(int index) {
        // A one-element array, because the anonymous listener can only write to an effectively
        // final local.
        final IADMobGenInformation[] loaded = new IADMobGenInformation[1];
        ADMobGenInformation information = new ADMobGenInformation(activity, 6, index);
        information.setListener(new SimpleADMobGenInformationAdListener() {
            public void onADReceiv(IADMobGenInformation ad) { loaded[0] = ad; }
            public void onADFailed(String error) { events.add("failed " + error); }
            public void onADClick(IADMobGenInformation ad) { events.add("click"); }
            public void onADExposure(IADMobGenInformation ad) { events.add("exposure"); }
        });
        information.loadAd();
        idle(1);
        return loaded[0];
    }

    /**
     * The splash is attached to content before loadAd and idled for a second; the caller checks
     * what it shows.
     */
    private ADMobGenSplashView splash(int index) {
        ADMobGenSplashView splash = new ADMobGenSplashView(activity, index);
        splash.setListener(new ADMobGenSplashAdListener() {
            public void onADReceiv() { events.add("receive"); }
            public void onADFailed(String error) { events.add("failed " + error); }
            public void onADClick() { events.add("click"); }
            public void onADExposure() { events.add("exposure"); }
            public void onAdClose() { events.add("close"); }
        });
        show(splash);
        splash.loadAd();
        idle(1);
        return splash;
    }

    /**
     * Returns the received video or null; unlike splash, nothing is attached, since the video is
     * shown later through the activity.
     */
    private IADMobGenRewardVod rewardVod(int index) {
        final IADMobGenRewardVod[] loaded = new IADMobGenRewardVod[1];
        ADMobGenRewardVod rewardVod = new ADMobGenRewardVod(activity, index);
        rewardVod.setListener(new ADMobGenRewardVodAdListener() {
            public void onADReceiv(IADMobGenRewardVod v) { loaded[0] = v; }
            public void onVideoCached(IADMobGenRewardVod v) { }
            public void onADExposure(IADMobGenRewardVod v) { events.add("exposure"); }
            public void onADClick(IADMobGenRewardVod v) { events.add("click"); }
            public void onVideoComplete(IADMobGenRewardVod v) { }
            public void onReward(IADMobGenRewardVod v) { events.add("reward"); }
            public void onADClose(IADMobGenRewardVod v) { events.add("close"); }
            public void onADFailed(String error) { events.add("failed " + error); }
        });
        rewardVod.loadAd();
        idle(1);
        return loaded[0];
    }

    /**
     * A finger's tap on the middle of the text, reaching whatever lies on top there.
     */
    private static void tap(View root, String text) {
        int[] at = new int[2], rootAt = new int[2];
        View view = find(root, text);
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        // Position relative to root: the view's window position minus root's, plus half its size.
        // A 100x40 label at 20,30 inside root gives 70,50.
        float x = at[0] - rootAt[0] + view.getWidth() / 2f, y = at[1] - rootAt[1] + view.getHeight() / 2f;
        // A zero width means the view was never laid out, and the touch would land on its corner
        // instead of its middle.
        assertTrue("not laid out", view.getWidth() > 0);
        // Sent to root, not the view, so whichever child lies on top at that point gets it; down
        // at time 0 and up 10 ms later form one click.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Lets click handlers posted to the main looper run before the caller checks events.
        idle(1);
    }

    private void show(View view) {
        // Only one ad view is in content at a time, so the previous case's view cannot cover the
        // new one.
        content.removeAllViews();
        content.addView(view);
    }

    /**
     * The text is on screen: found under root, with nothing on its way up hidden or transparent.
     */
    private static void assertShown(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " not in the ad", view);
        // Walks from the text view up through each View parent, stopping at the first parent that
        // is not a View; every step must be VISIBLE with alpha above 0.
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            assertTrue(text + " hidden", view.getVisibility() == View.VISIBLE && view.getAlpha() > 0);
        }
    }

    private static void idle(int seconds) {
        // Advances the paused main looper's clock by that many seconds and runs every task that
        // falls due, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
