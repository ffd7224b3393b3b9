/*
 * Shows the feedback screen whose single link starts a group-join flow: a tap passes a fixed key
 * to joinQQGroup, which builds a deep link and starts whatever app handles its scheme.
 */
package cn.weltera.activitys.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.base.MyActivity;

import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;

/**
 * 吐槽
 */
public class TerribleActivity extends MyActivity {
    @FindViewId(id = R.id.jion_us)
    private TextView joinUsTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terrible);

        joinUsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinQQGroup("QQ_GROUP_KEY_PLACEHOLDER");
            }
        });
    }

    /****************
     *
     * 发起添加群流程，传入群的 key 即可发起手Q客户端申请加群
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended at the end of the percent-encoded url parameter, so it must already
        // be safe to place in a URL.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+ key));
        // startActivity throws when no installed app handles the scheme; that case returns false
        // after the toast, and a started intent returns true.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            PrintToastUtil.showToast("未安装手机QQ或安装的版本不支持");
            return false;
        }
    }

}
