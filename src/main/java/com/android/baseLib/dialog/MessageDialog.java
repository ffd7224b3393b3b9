/*
 * Confirmation dialog built entirely in code: a centered message above two text buttons of equal
 * width, on a white panel 80% of the screen wide, centered. Callers attach actions with the two
 * setters. The right button closes the dialog after its listener runs; the left button does only
 * what its listener does.
 */
package com.android.baseLib.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baseLib.BaseActivity;
import com.android.baseLib.BaseDialog;

/**
 * 提示对话框：一段消息，左按钮“取消”，右按钮“确定”。
 * The views are made in code, so the library needs no layout of the app.
 */
public class MessageDialog extends BaseDialog {

    private TextView tvLeft;
    private TextView tvRight;

    public MessageDialog(BaseActivity activity, String message) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, truncated; e.g. density 2.625 gives 42.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView tvMessage = new TextView(activity);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setTextSize(16);
        tvMessage.setGravity(Gravity.CENTER);
        // Double padding above and below gives the message 32 dp of space on each side.
        tvMessage.setPadding(padding, padding * 2, padding, padding * 2);
        root.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tvLeft = makeButton(activity, "取消", "#999999", padding);
        tvRight = makeButton(activity, "确定", "#FF5A5F", padding);
        // Width 0 with weight 1 on both buttons splits the row evenly, whatever the length of
        // their text.
        buttons.addView(tvLeft, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tvRight, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Calls Dialog.setContentView(View) directly, not BaseDialog's layout-id version, so
        // FindView.init is not run for this dialog.
        setContentView(root);
        // Sized after the content is set: 80% of the screen width, e.g. 864 of 1080 pixels, and as
        // tall as the content.
        getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    private static TextView makeButton(BaseActivity activity, String text, String color, int padding) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    public void setTvLeftClick(View.OnClickListener listener) {
        // Until a listener is set, the left button does nothing, not even close the dialog.
        tvLeft.setOnClickListener(listener);
    }

    /**
     * The confirm button closes the dialog once its action has run.
     */
    public void setTvRightClick(final View.OnClickListener listener) {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must not be null. It runs before dismiss, so it can still read the
                // dialog's state.
                listener.onClick(v);
                dismiss();
            }
        });
    }
}
