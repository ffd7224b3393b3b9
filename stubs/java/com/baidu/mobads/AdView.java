// Stand-in for the Baidu Mobads SDK's AdView: a Baidu banner (its loading comes with a Baidu banner controller).
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context) {
        super(context);
    }
}
