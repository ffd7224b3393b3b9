// Stand-in for ImmersionBar's ImmersionBar: collects status and navigation bar settings for an activity's window and applies them on init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * init() changes only what was asked for; settings that were not called leave the window as it is.
 */
public class ImmersionBar {

    private final Activity mActivity;
    private boolean mKeyboardEnable;
    private Boolean mStatusBarDarkFont;
    private float mStatusBarDarkFontAlpha;
    private Boolean mNavigationBarDarkIcon;
    private boolean mTransparentStatusBar;
    private boolean mTransparentNavigationBar;
    private Float mNavigationBarAlpha;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * The bars belong to the fragment's activity.
     */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /**
     * When true the window resizes for the soft keyboard, so inputs at the bottom stay visible.
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * Dark status bar icons; where the system cannot draw them (before API 23) the status bar is
     * darkened toward black by alpha instead, so the light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        mStatusBarDarkFont = isDarkFont;
        mStatusBarDarkFontAlpha = alpha;
        return this;
    }

    /**
     * Dark navigation bar icons, from API 26.
     */
    public ImmersionBar navigationBarDarkIcon(boolean isDarkIcon) {
        mNavigationBarDarkIcon = isDarkIcon;
        return this;
    }

    /**
     * A transparent status bar with the content laid out under it, and a transparent navigation
     * bar.
     */
    public ImmersionBar transparentBar() {
        mTransparentStatusBar = true;
        mTransparentNavigationBar = true;
        return this;
    }

    public ImmersionBar transparentNavigationBar() {
        mTransparentNavigationBar = true;
        return this;
    }

    /**
     * Darkens the navigation bar toward black by alpha (0 leaves its colour, 1 makes it black).
     */
    public ImmersionBar navigationBarAlpha(float alpha) {
        mNavigationBarAlpha = alpha;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        if (mKeyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Bar colours and icon modes need API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (mStatusBarDarkFont == null && mNavigationBarDarkIcon == null && !mTransparentStatusBar
                && !mTransparentNavigationBar && mNavigationBarAlpha == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (mTransparentStatusBar) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (mStatusBarDarkFont != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = mStatusBarDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (mStatusBarDarkFont) {
                window.setStatusBarColor(ColorUtils.blendARGB(window.getStatusBarColor(), Color.BLACK,
                        mStatusBarDarkFontAlpha));
            }
        }
        if (mTransparentNavigationBar) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        if (mNavigationBarAlpha != null) {
            window.setNavigationBarColor(ColorUtils.blendARGB(window.getNavigationBarColor(), Color.BLACK,
                    mNavigationBarAlpha));
        }
        if (mNavigationBarDarkIcon != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = mNavigationBarDarkIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
