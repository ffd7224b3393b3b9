/*
 * Shows the about screen: once the layout is set, it reads the installed package's versionName
 * from MyApplication and writes it into the version text view after a fixed label.
 */
package cn.weltera.activitys.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.base.MyActivity;
import cn.weltera.base.MyApplication;

import com.android.baseLib.view.FindViewId;

/**
 * 关于我们
 */
public class AboutUsActivity extends MyActivity {
    @FindViewId(id = R.id.tv_version)
    private TextView versionTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);


        String versionName = MyApplication.getPackageInfo().versionName;
        versionTv.setText("版本信息: " + versionName);

    }

}
