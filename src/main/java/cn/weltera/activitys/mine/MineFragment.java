/*
 * Backs the mine tab, a set of entry rows that share one click listener. Each tap is routed by
 * view identity to the survey page, the system share sheet, the market listing, the about,
 * complaint or listening screens, or an update check. On creation the fragment registers the
 * device with the server and shows the returned nickname. The update check fetches version data
 * and decides whether to open an UpdateDialog built once in initView. That same dialog continues
 * the update in onActivityResult when the install-permission settings screen returns.
 */
package cn.weltera.activitys.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.base.MyApplication;
import cn.weltera.cache.Constant;
import cn.weltera.dialog.UpdateDialog;
import cn.weltera.entitiy.UserBean;
import cn.weltera.entitiy.VersionBean;
import cn.weltera.http.HttpBo;
import cn.weltera.http.MyResultCallBack;
import cn.weltera.utils.GetDeviceId;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.http.Result;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.util.VersionCompareUtil;
import com.android.baseLib.view.FindViewId;

import gdut.bsx.share2.Share2;

public class MineFragment extends BaseFragment {

    @FindViewId(id = R.id.ll_question)
    private View questionView;
    @FindViewId(id = R.id.ll_tofriend)
    private View toFriendView;
    @FindViewId(id = R.id.ll_good)
    private View goodView;
    @FindViewId(id = R.id.ll_terrible)
    private View terribleView;
    @FindViewId(id = R.id.ll_about_us)
    private View aboutUsView;
    @FindViewId(id = R.id.ll_check_updata)
    private View checkUpdateView;
    @FindViewId(id = R.id.tv_nickname)
    private TextView nickNameTv;
    @FindViewId(id = R.id.ll_mylisten)
    private View myListenView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView and initData both touch the FindViewId fields, so they run only after this
        // layout is set.
        View v = setContentView(inflater, R.layout.fragment_mine, container, false);
        initView();
        initData();

        return v;

    }

    private void initView() {
        questionView.setOnClickListener(click);
        toFriendView.setOnClickListener(click);
        goodView.setOnClickListener(click);
        terribleView.setVisibility(View.GONE);
        terribleView.setOnClickListener(click);
        aboutUsView.setOnClickListener(click);
        checkUpdateView.setOnClickListener(click);
        myListenView.setOnClickListener(click);
        // The dialog is made once and kept in a field, so showUpdateDialog and onActivityResult
        // act on the same instance; its cancel button only dismisses it.
        updateDialog = new UpdateDialog(mActivity);
        updateDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
    }

    private void initData() {
        // Sends the device id with the platform tag android. A parsed UserBean shows its nickname,
        // a successful reply without one clears the text, and an unsuccessful reply shows the
        // fixed code FM8001001.
        HttpBo.UserIDCreate(new GetDeviceId().getId(), "android", new MyResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    UserBean userBean = result.getObj(UserBean.class);
                    if (userBean != null) {
                        nickNameTv.setText("" + userBean.getNickname());
                    }else {
                        nickNameTv.setText("");
                    }
                } else {
                    nickNameTv.setText("FM8001001");

                }
            }
        });
    }

    /**
     * One listener serves every row and compares the clicked view against each field by reference,
     * so a view that matches no branch is ignored.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == questionView) {
                Intent intent = new Intent(mActivity, QuestionSurveyActivity.class);
                // QuestionSurveyActivity fetches the survey URL from the server only when the
                // title is exactly this string; with any other title it loads intent_url instead.
                intent.putExtra("title", "问卷调查");
                intent.putExtra("intent_url", "");
                startActivity(intent);
            } else if (v == toFriendView) {
                shareToFriend();
            } else if (v == goodView) {
                rateInMarket();
            } else if (v == terribleView) {
                startActivity(new Intent(mActivity, TerribleActivity.class));
            } else if (v == aboutUsView) {
                startActivity(new Intent(mActivity, AboutUsActivity.class));
            } else if (v == checkUpdateView) {
                checkUpdate();
            } else if (v == myListenView) {
                startActivity(new Intent(mActivity, MyListenerActivity.class));
            }

        }
    };

    private void shareToFriend() {
        // Each share decodes the bundled picture and inserts a new copy of it into the media store
        // through insertImage.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_pic);
        //用于需要把ShareImg以一个Uri的形式交给第三方，由第三方处理分享
        // insertImage gives null when the picture cannot be saved, e.g. without the storage permission.
        String shareImgPath = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, null, null);
        if (shareImgPath == null) {
            PrintToastUtil.showToast("分享失败");
            return;
        }
        Uri shareImgUri = Uri.parse(shareImgPath);

        // Share2 gets only the image Uri and its MIME type, then opens the system chooser through
        // shareBySystem.
        Share2 share2 = new Share2.Builder(mActivity)
                .setContentType("image/*")
                .setShareFileUri(shareImgUri)//设置分享文件的Uri（必填）
                .setTitle("Share Image")
                .build();
        share2.shareBySystem();
    }

    private void rateInMarket() {
        try {
            // Any exception while building or starting the market intent ends in a toast and a
            // logged stack trace instead of a crash. This includes the system finding no app for
            // the market scheme.
            String packageName = MyApplication.getPackageInfo().packageName;
            //跳转到应用市场的详情页
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            PrintToastUtil.showToast("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }

    private void checkUpdate() {
        // A successful reply goes on to showUpdateDialog with the parsed VersionBean; an
        // unsuccessful one only toasts that no update is available.
        HttpBo.getVersion(new MyResultCallBack() {
            @Override
            public void onResultSuccess(int code, Result result) {
                if (result.isSuccess()) {
                    VersionBean versionBean = result.getObj(VersionBean.class);
                    showUpdateDialog(versionBean);
                } else {
                    PrintToastUtil.showToast("暂无更新");
                }
            }
        });
    }

    /**
     * Created in initView and null only before that point, which onActivityResult guards against.
     */
    private UpdateDialog updateDialog;

    /**
     * There are two modes. An empty updateVersion means the versions are compared, and only a
     * compareVersion result of exactly -1 opens the dialog. A non-empty updateVersion names the
     * one installed version that gets the dialog. For example, with updateVersion 1.2.0 an
     * installed 1.2.0 sees the dialog and 1.3.0 gets the no-update toast, whatever mNextVersion
     * is.
     */
    private void showUpdateDialog(VersionBean mVersionBean) {
        String mCurrentVersion = MyApplication.getPackageInfo().versionName;//当前版本
        String mNextVersion = mVersionBean.getVersion();//后台的最新版本
        String updateVersion = mVersionBean.getUpdateVersion();

        if (updateVersion.equals("")) {
            int compare = VersionCompareUtil.compareVersion(mCurrentVersion, mNextVersion);
            if (compare == -1) {
                updateDialog.setmVersionBean(mVersionBean);
                updateDialog.show();
            } else {
                PrintToastUtil.showToast("当前已是最新版本");
            }
        } else {
            if (mCurrentVersion.equals(updateVersion)) {
                updateDialog.setmVersionBean(mVersionBean);
                updateDialog.show();
            } else {
                PrintToastUtil.showToast("当前版本无需更新");
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the settings screen opened under INTENT_OPEN_INSTALL_permission returns, the
        // pending update continues through the dialog's GotoUpdata, whatever resultCode is.
        if (requestCode == Constant.INTENT_OPEN_INSTALL_permission && updateDialog != null) {
            updateDialog.GotoUpdata();
        }
    }
}
