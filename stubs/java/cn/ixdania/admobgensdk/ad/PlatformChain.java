// Stand-in for the ad-aggregation SDK's core: the walk through the platforms that every ad object makes, trying one after another until one serves.
package cn.ixdania.admobgensdk.ad;

import android.util.Log;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;

import java.util.List;

/**
 * Tries the platforms given to initSdk in order. A platform whose adapter has none of the
 * controller classes named, or whose controller starts no load, is skipped; one whose controller
 * reports a failure through next is released and the next platform is tried. When no platform is
 * left, exhausted gets the last error. An ad object holds one chain and says in start how its kind
 * of controller loads.
 *
 * @param <C> the kind's controller interface
 */
public abstract class PlatformChain<C> {

    private final String tag;
    private final String kind;
    private final Class<C> type;
    private final String[] controllers;
    private boolean destroyed;
    private C controller;
    private int platformIndex;

    /**
     * @param tag         the log tag
     * @param kind        the kind's name in the log, e.g. "banner"
     * @param type        the controller interface
     * @param controllers the controller classes, relative to a platform's package, tried in order
     */
    protected PlatformChain(String tag, String kind, Class<C> type, String... controllers) {
        this.tag = tag;
        this.kind = kind;
        this.type = type;
        this.controllers = controllers;
    }

    /**
     * Starts the controller's load on the platform, with a callback that passes its failure to
     * next. True when a load was started.
     */
    protected abstract boolean start(C controller, String platform);

    /**
     * Releases a controller that is no longer the current one.
     */
    protected abstract void release(C controller);

    /**
     * Tells the app's listener that no platform served, with the last error.
     */
    protected abstract void exhausted(String error);

    /**
     * Runs after each release, with or without a controller; an ad view clears itself here.
     */
    protected void released() {
    }

    /**
     * The platform's controller started no load.
     */
    protected void notStarted(String platform) {
        Log.i(tag, platform + " started no " + kind + " load");
    }

    /**
     * Starts from the first platform, unless destroyed.
     */
    public final void load() {
        if (!destroyed) {
            loadFrom(0, "no ad platform");
        }
    }

    /**
     * Releases the current controller; the chain then starts nothing more and no controller is
     * current.
     */
    public final void destroy() {
        destroyed = true;
        releaseCurrent();
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * True while the chain is not destroyed and controller is the one it is waiting on, so what
     * that controller reports is still the ad's news.
     */
    public final boolean isCurrent(C controller) {
        return !destroyed && controller == this.controller;
    }

    /**
     * The controller failed: when it is the current one, it is released and the platforms after
     * it are tried.
     */
    public final void next(C controller, String error) {
        if (isCurrent(controller)) {
            Log.i(tag, ADMobGenSDK.instance().getPlatforms().get(platformIndex) + " " + kind + " failed: " + error);
            loadFrom(platformIndex + 1, error);
        }
    }

    private void loadFrom(int start, String error) {
        releaseCurrent();
        List<String> platforms = ADMobGenSDK.instance().getPlatforms();
        for (int i = start; i < platforms.size(); i++) {
            String platform = platforms.get(i);
            C candidate = find(platform);
            if (candidate == null) {
                continue;
            }
            controller = candidate;
            platformIndex = i;
            if (start(candidate, platform)) {
                return;
            }
            notStarted(platform);
            releaseCurrent();
        }
        exhausted(error);
    }

    private C find(String platform) {
        for (String name : controllers) {
            C found = ADMobGenSDK.instance().createPlatformObject(platform, name, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void releaseCurrent() {
        if (controller != null) {
            release(controller);
            controller = null;
        }
        released();
    }
}
