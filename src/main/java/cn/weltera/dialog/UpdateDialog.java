/*
 * Shows an update prompt filled from a VersionBean and, on confirm, passes its download address to
 * UpdateService. After construction, setmVersionBean must be called, because it stores the bean,
 * fills the text views and attaches both button handlers. Confirm first runs the caller's
 * listener. On API 26 and above it then either opens the install-permission settings page or
 * starts the download. Every button path ends by dismissing the dialog.
 */
package cn.weltera.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.cache.Constant;
import cn.weltera.entitiy.VersionBean;
import cn.weltera.service.UpdateService;

import com.android.baseLib.BaseActivity;
import com.android.baseLib.BaseDialog;
import com.android.baseLib.view.FindViewId;

public class UpdateDialog extends BaseDialog {

    @FindViewId(id = R.id.tv_version)
    private TextView versionTv;
    @FindViewId(id = R.id.tv_datasize)
    private TextView dataSizeTv;
    @FindViewId(id = R.id.content)
    private TextView contentTv;
    @FindViewId(id = R.id.cancel)
    private TextView cancel;
    @FindViewId(id = R.id.confirm)
    private TextView confirm;

    //确定,取消监听事件
    private View.OnClickListener confirmListener, cancelListener;
    //版本数据
    private VersionBean mVersionBean;

    /**
     * Must run after the annotated views are bound, since initView dereferences them. A null bean
     * throws at the first getter, and calling this again replaces both click handlers.
     */
    public void setmVersionBean(VersionBean mVersionBean) {
        this.mVersionBean = mVersionBean;
        initView(mVersionBean);
    }

    public UpdateDialog(BaseActivity activity) {
        super(activity);
        //设置布局文件
        setContentView(R.layout.dialog_updata, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    private void initView(VersionBean data) {
        // String concatenation turns a null field into text, so a missing version shows as
        // "版本:null" rather than a blank.
        versionTv.setText("版本:" + data.getVersion());
        dataSizeTv.setText("大小:" + data.getFilesize());
        contentTv.setText("" + data.getUpdateinfo());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fields are read at click time, so setCancelListener and
                // setConfirmListener still take effect when called after setmVersionBean.
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                // canRequestPackageInstalls exists only from API 26, hence this guard; on older
                // versions the download starts straight away.
                if (Build.VERSION.SDK_INT >= 26) {
                    //判断"是否允许安装未知来源应用"是否为允许
                    // Without the permission, only the settings page opens and no download starts.
                    // The user has to press confirm again after allowing it.
                    if (!mActivity.getPackageManager().canRequestPackageInstalls()) {
                        //先开启允许安装未知来源应用的权限页面让用户开启
                        startInstallPermissionSettingActivity();
                    } else {
                        GotoUpdata();
                    }
                } else {
                    GotoUpdata();
                }
                // Reached on both branches, so the dialog also closes on the settings path, where
                // GotoUpdata is never called.
                dismiss();
            }
        });

    }

    /**
     * Public, so it can start the download without a click, but mVersionBean must already be set
     * or getAppurl throws.
     */
    public void GotoUpdata() {
        Intent t = new Intent(mActivity, UpdateService.class);
        t.putExtra("URL", mVersionBean.getAppurl());
        mActivity.startService(t);
        dismiss();
    }

    /**
     * 开启install权限页面
     */
    private void startInstallPermissionSettingActivity() {
        // The "package:" URI opens the settings page for this app alone. The result returns to
        // mActivity under Constant.INTENT_OPEN_INSTALL_permission, not to this dialog.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        //开启请求安装未知软件权限返回页面
        mActivity.startActivityForResult(intent, Constant.INTENT_OPEN_INSTALL_permission);
    }


    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
