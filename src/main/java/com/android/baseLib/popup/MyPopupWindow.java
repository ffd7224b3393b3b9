package com.android.baseLib.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.android.baseLib.BaseActivity;
import com.android.baseLib.view.FindView;

/**
 * 基础PopupWindow，布局由setContentView(int, int, int)给出
 */
public class MyPopupWindow extends PopupWindow {

    public BaseActivity mActivity;
    public LayoutInflater mInflater;

    public MyPopupWindow(BaseActivity activity) {
        super(activity);
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        // Focusable with a background, so the back key and a touch outside close it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Inflates the layout, sets the popup's size and fills the @FindViewId fields.
     */
    public void setContentView(int layoutId, int width, int height) {
        View view = mInflater.inflate(layoutId, null);
        setContentView(view);
        setWidth(width);
        setHeight(height);
        FindView.init(this, view);
    }
}
