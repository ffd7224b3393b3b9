/*
 * Checks the ad core against single platforms under Robolectric: banners in both forms, fallback
 * to the next platform when a position id has no ad, and the close button. It also covers feed ads
 * appended to a list by the page strategy, a reward video loaded through its controller directly,
 * a feed ad loaded after its timeout, and the settings a platform SDK starts with. newContent,
 * initSdk, bannerListener and find are shared with AdKindsTest. Listeners write into one events
 * list, and idle advances the paused main looper by half a second.
 */
package cn.ixdania.admobgensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.IADMobGenAd;
import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.information.ADMobGenInformation;
import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.ixdania.admobgensdk.ad.listener.SimpleADMobGenInformationAdListener;
import cn.ixdania.admobgensdk.ad.rewardvod.IADMobGenRewardVod;
import cn.ixdania.admobgensdk.common.ADMobGenSDK;
import cn.ixdania.admobgensdk.entity.ADMobGenSdkConfig;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationAdCallBack;
import cn.ixdania.admobgensdk.entity.IADMobGenInformationView;
import cn.ixdania.admobgensdk.entity.IADMobGenRewardVodAdCallBack;
import cn.ixdania.admobgensdk.inmobi.listener.InformationAdListener;
import cn.ixdania.admobgensdk.inmobi.rewardvod.ADMobGenRewardVodAdControllerImp;
import cn.ixdania.admobgensdk.toutiao.SdkInitImp;

import com.brisafen.informationadload.InformationAdDelegate;
import com.brisafen.informationadload.PageInformationLastLoadStrategy;
import com.inmobi.ads.InMobiNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test inits the ad core with the platform under test first; the app's own start is not
 * needed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsTest {

    /**
     * Listener callbacks write names here; init does not clear it, so tests clear it themselves
     * where a second check follows.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout content;

    @Before
    public void setUp() {
        content = newContent();
        activity = (Activity) content.getContext();
    }

    @Test
    public void gdtBannerInBothForms() {
        init("gdt", "inmobi");
        assertShows(banner(0, false), "receive", "GDT");
        // Cleared so the exposure check below applies to the second form only.
        events.clear();
        assertShows(banner(0, true), "receive", "GDT");
        assertTrue(events.contains("exposure"));
    }

    @Test
    public void inmobiAndMintegralBanners() {
        init("inmobi", "gdt");
        assertShows(banner(0, false), "receive", "InMobi");
        events.clear();
        // Three platforms at index 0; the expected text is the second platform's, so the first in
        // the list must not fill this banner.
        init("toutiao", "mobvsita", "gdt");
        assertShows(banner(0, false), "receive", "AD mobvsita");
        assertTrue(events.contains("exposure"));
    }

    @Test
    public void emptyPositionIdFailsThenNextPlatformServes() {
        init("gdt");
        banner(2, false);
        // With one platform, index 2 gives no ad, and the first event must be that failure.
        assertEquals("failed no ad for this position", events.get(0));
        init("gdt", "inmobi");
        View shown = banner(2, false);
        assertShows(shown, "receive", "InMobi");
        // The failed platform's text must be absent, so its attempt leaves nothing visible in the
        // banner.
        assertEquals(null, find(shown, "GDT"));
    }

    @Test
    public void closeButtonReportsClose() {
        init("gdt");
        View shown = banner(0, false);
        ArrayList<View> close = new ArrayList<>();
        // The close control is looked up by content description, not by text; get(0) throws if the
        // banner shows none.
        shown.findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertTrue(events.contains("close"));
    }

    @Test
    public void gdtAndInmobiFeedAdsInAList() {
        init("gdt", "inmobi");
        // The order of platforms decides the expected text: the first one listed must serve the
        // list each time.
        assertShows(feed(), "GDT");
        init("inmobi", "gdt");
        assertShows(feed(), "InMobi");
    }

    @Test
    public void inmobiRewardVideo() {
        init("inmobi");
        final IADMobGenRewardVod[] loaded = new IADMobGenRewardVod[1];
        // An ad object built in place for the controller, with index 0, no param, never destroyed
        // and the test's activity.
        IADMobGenAd ad = new IADMobGenAd() {
            public Activity getActivity() { return activity; }
            public boolean isDestroy() { return false; }
            public int getAdIndex() { return 0; }
            public Object getParam() { return null; }
            public int getInformationOrNativeType() { return 0; }
        };
        // Calls the platform's reward controller directly with that platform's configuration from
        // the core, skipping the core's own ad object.
        new ADMobGenRewardVodAdControllerImp().loadAd(ad, ADMobGenSDK.instance().getConfiguration("inmobi"), new IADMobGenRewardVodAdCallBack() {
            public void onADReceiv(IADMobGenRewardVod v) { loaded[0] = v; events.add("receive"); }
            public void onVideoCached(IADMobGenRewardVod v) { events.add("cached"); }
            public void onADExposure(IADMobGenRewardVod v) { events.add("exposure"); }
            public void onADClick(IADMobGenRewardVod v) { events.add("click"); }
            public void onVideoComplete(IADMobGenRewardVod v) { events.add("complete"); }
            public void onReward(IADMobGenRewardVod v) { events.add("reward"); }
            public void onADClose(IADMobGenRewardVod v) { events.add("close"); }
            public void onADFailed(String error) { events.add("failed"); }
        });
        // Lets the load finish so loaded[0] is set; a failed load leaves it null and the next line
        // throws.
        idle();
        loaded[0].showRewardVideo(activity);
        idle();
        // The full sequence of load and play callbacks must match this list exactly, order
        // included.
        assertEquals("[receive, cached, exposure, complete, reward, close]", events.toString());
        assertTrue(loaded[0].hasShown());
    }

    @Test
    public void inmobiFeedAdLoadedAfterItsTimeoutIsNotHandedOn() {
        init("inmobi");
        InformationAdListener listener = new InformationAdListener(new IADMobGenInformationAdCallBack() {
            public ADMobGenInformation getAdMobGenInformation() { return null; }
            public IADMobGenInformation getIadMobGenInformation() { return null; }
            public void onADReceiv(IADMobGenInformationView v) { events.add("receive"); }
            public void onADFailed(String error) { events.add("failed " + error); }
            public void onADRenderSuccess() { }
            public void onADRenderFailed(IADMobGenInformationView v) { }
            public void onADExposure() { }
            public void onADClick() { }
        });
        InMobiNative ad = new InMobiNative(activity, 1, listener);
        listener.setNativeAd(ad);
        // Six seconds pass with nothing loaded, so any timeout the listener started has run out
        // before the late success below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The success arrives by hand after that; the only event must be the failure, so no
        // receive is handed on.
        listener.onAdLoadSucceeded(ad);
        assertEquals("[failed empty information data]", events.toString());
    }

    @Test
    public void toutiaoSdkStartsWithTheConfiguredApp() {
        init("toutiao");
        // The platform SDK must have started with the app id and name configured for it.
        assertEquals("toutiao_app", SdkInitImp.getAdManager().getConfig().getAppId());
        assertEquals("weltera", SdkInitImp.getAdManager().getConfig().getAppName());
    }

    private void init(String... platforms) {
        // Unlike AdKindsTest.init, this keeps events.
        initSdk(activity, platforms);
    }

    /**
     * A started activity showing an empty FrameLayout, the one returned, for the ads.
     */
    static FrameLayout newContent() {
        // setup() moves the activity through create, start and resume, so views added to it are
        // attached and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        return content;
    }

    /**
     * Starts the ad core with these platforms, in this order.
     */
    static void initSdk(Activity activity, String... platforms) {
        // The app id is fixed; platforms keep the given order, which the fallback and ordering
        // tests rely on.
        ADMobGenSDK.instance().initSdk(activity, new ADMobGenSdkConfig.Builder().appId("test").platforms(platforms).build());
    }

    /**
     * A banner listener that writes what it hears into events.
     */
    static ADMobGenBannerAdListener bannerListener(final List<String> events) {
        // Each call gives a new listener, but all write into the caller's list, so banners sharing
        // a list mix their events.
        return new ADMobGenBannerAdListener() {
            public void onADReceiv() { events.add("receive"); }
            public void onADFailed(String error) { events.add("failed " + error); }
            public void onADClick() { events.add("click"); }
            public void onADExposure() { events.add("exposure"); }
            public void onAdClose() { events.add("close"); }
        };
    }

    private View banner(int index, boolean gdt2) {
        ADMobGenBannerView banner = new ADMobGenBannerView(activity, index);
        // gdt2 goes to setGdt2; the close button is turned on for every banner, which
        // closeButtonReportsClose needs.
        banner.setGdt2(gdt2);
        banner.setShowClose(true);
        banner.setListener(bannerListener(events));
        content.removeAllViews();
        content.addView(banner);
        // The banner is already attached to content when it loads, and it is idled half a second.
        banner.loadAd();
        idle();
        return banner;
    }

    /**
     * A list of two items gets the feed ad appended, as the list screens do.
     */
    private View feed() {
        // Clears captured logs so the exposure count below sees only this feed's messages.
        ShadowLog.clear();
        // A copy in an ArrayList, since the strategy appends to the list and Arrays.asList alone
        // is fixed-size.
        final List<Object> items = new ArrayList<Object>(java.util.Arrays.asList("a", "b"));
        // The delegate uses the ad object itself as the list item: isAd checks its type,
        // createAdItemBean returns it, and both release and close destroy it.
        PageInformationLastLoadStrategy<Object> strategy = new PageInformationLastLoadStrategy.Builder<Object>(activity, new InformationAdDelegate<Object>() {
            public void onRenderUI() { events.add("render ui"); }
            public boolean isAd(Object bean) { return bean instanceof IADMobGenInformation; }
            public Object createAdItemBean(IADMobGenInformation ad) { return ad; }
            public void releaseAd(Object bean) { ((IADMobGenInformation) bean).destroy(); }
            public void closeAd(IADMobGenInformation ad) { ad.destroy(); }
        }).build();
        strategy.loadAd(items);
        idle();
        // Two items plus the appended ad give 3, so the ad sits last at index 2.
        assertEquals(3, items.size());
        assertTrue(events.contains("render ui"));
        IADMobGenInformation ad = (IADMobGenInformation) items.get(2);
        content.removeAllViews();
        content.addView(ad.getInformationAdView());
        ad.render();
        idle();
        // Exposure is checked through the log tag, counted by message prefix, and must be logged
        // exactly once.
        assertEquals(1, logged("InformationAd_Log", "广告展示曝光回调"));
        return ad.getInformationAdView();
    }

    /**
     * How often the tag has logged a message that starts so.
     */
    public static long logged(String tag, String start) {
        // Filters Robolectric's captured logs for the tag by prefix; prefix "ab" matches "abc" but
        // not "xab".
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(start)).count();
    }

    private void assertShows(View root, String... expected) {
        for (String e : expected) {
            // "receive" means the listener event, not text on screen; every other entry is looked
            // up as text under root.
            if (e.equals("receive")) {
                assertTrue(events.toString(), events.contains("receive"));
            } else {
                assertTrue(e + " not shown", find(root, e) != null);
            }
        }
    }

    /**
     * The first TextView under view whose text contains text, or null.
     */
    static TextView find(View view, String text) {
        // Depth-first and pre-order: a view is checked before its children, and children in index
        // order, so the first match wins; contains gives a substring match.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Half a second of main-looper time, where AdKindsTest idles whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
