/*
 * Dialog base tied to a BaseActivity, with no title bar and a transparent window background, so
 * the inflated layout supplies everything that is visible.
 */
package com.android.baseLib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.android.baseLib.view.FindView;

/**
 * 基础Dialog：无标题、透明背景，布局由setContentView(int, int, int)给出
 */
public class BaseDialog extends Dialog {

    public BaseActivity mActivity;
    public LayoutInflater mInflater;

    public BaseDialog(BaseActivity activity) {
        super(activity);
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        // requestWindowFeature must come before any content is set, which is why it is in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Inflates the layout, sizes the window and fills the @FindViewId fields.
     */
    public void setContentView(int layoutId, int width, int height) {
        View view = mInflater.inflate(layoutId, null);
        setContentView(view);
        // width and height are pixels or ViewGroup.LayoutParams constants such as MATCH_PARENT or
        // WRAP_CONTENT.
        getWindow().setLayout(width, height);
        FindView.init(this, view);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }
}
