/*
 * Builds the header of the broadcast list, with a rotating image banner above a single row of
 * station category tiles. setMbcRadioStationList is the entry point. It stores the category names,
 * shows cached banner data while asking the server for fresh data, then lays out the tiles and
 * attaches the banner click handler. banPicList is shared by the network callback, setBanner and
 * the click handler, so a banner click reads whichever list was stored last. A tile opens a
 * station list screen, and a banner dispatches on its entity's scheme to a web page or an APK
 * download.
 */
package cn.weltera.activitys.broadcast;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.mine.QuestionSurveyActivity;
import cn.weltera.cache.CacheBannerData;
import cn.weltera.cache.Constant;
import cn.weltera.entitiy.BannerPicEntity;
import cn.weltera.http.HttpBo;
import cn.weltera.http.MyResultCallBack;
import cn.weltera.service.ApkDownloadService;

import com.android.baseLib.BaseActivity;
import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.http.Result;
import com.android.baseLib.view.FindView;
import com.android.baseLib.view.FindViewId;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BroadCastHeadView extends LinearLayout {

    /**
     * Category names shown as tiles. The list is kept by reference and read again inside each
     * tile's click listener.
     */
    private List<String> mbcRadioStationList;
    private BaseActivity mActivity;
    @FindViewId(id = R.id.banner)
    private Banner mBanner;
    /**
     * Image URLs built from banPicList in the same order, so index i here matches entity i there.
     */
    private List<String> images = new ArrayList<>();
    private List<BannerPicEntity> banPicList = new ArrayList<>();
    @FindViewId(id = R.id.radio_station)
    private GridLayout stationLayout;
    private LayoutInflater mInflater;

    public BroadCastHeadView(BaseActivity activity) {
        super(activity);
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        // Inflating with this as the root attaches the layout to this view. mBanner and
        // stationLayout carry @FindViewId ids from this layout, so FindView.init must run before
        // either is used.
        View mView = mInflater.inflate(R.layout.fragment_broadcast_item_head, this);
        FindView.init(this, mView);
    }

    /**
     * Each call sends a new banner request and rebuilds every tile, so calling it twice adds no
     * duplicates.
     */
    public void setMbcRadioStationList(List<String> mbcRadioStationList) {
        this.mbcRadioStationList = mbcRadioStationList;
        initData();
        initView();
    }

    private void initData() {

        // The request finishes later, so the banner first shows the cached list read below. The
        // callback replaces it only when the server data differs.
        httpBannerData();
        if (banPicList != null && banPicList.size() > 0) {
            banPicList.clear();
        }
        banPicList = CacheBannerData.getBannerPicBeanList();
        // With a null or empty cache the banner stays unset until the network callback supplies
        // data.
        if (banPicList != null && banPicList.size() > 0) {
            setBanner(banPicList);
        }

    }

    /**
     * 设置轮播图
     */
    private void setBanner(List<BannerPicEntity> banPicList) {
        // The list is cleared first so repeated calls do not pile up URLs. Each URL is a fixed
        // prefix plus the entity's image id plus ".jpg", so image id 42 gives a path ending in
        // "42.jpg".
        images.clear();
        for (int i = 0; i < banPicList.size(); i++) {
            images.add("https://banner-images.example/images/" + banPicList.get(i).getImageid() + ".jpg");
        }
        //设置样式，里面有很多种样式可以自己都看看效果
        mBanner.setBannerStyle(1);
        //设置指示器的位置，小点点，左中右。
        mBanner.setIndicatorGravity(6);
        //设置图片网址或地址的集合
        mBanner.setImages(images);
        //设置轮播间隔时间
        mBanner.setDelayTime(3000);
        // Each image is drawn with corner radius 4. A show event is then logged with its index,
        // found by comparing the URL against images. If two entities share an image id, every
        // matching index is logged.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object obj, ImageView imageView) {
                String url=(String)obj;
                BaseBitmap.displayRound(context,imageView,url,4);
                for (int i = 0; i < images.size(); i++) {
                    if (url.equals(images.get(i))) {
                        MobclickAgent.onEvent(mActivity,"android_show_banner_"+i);
                    }
                }
            }
        });
        //开始调用的方法，启动轮播图。
        mBanner.start();
    }

    /**
     * 获取轮播图数据
     */
    private void httpBannerData() {
        // Only a successful result whose JSON string differs from the cached one clears and
        // rewrites the cache, re-reads the parsed list and rebuilds the banner. Identical data and
        // unsuccessful results leave the banner as it is.
        HttpBo.homeBanner(new MyResultCallBack() {
            @Override
            public void onResultSuccess(int requestType, Result result) {
                if (result.isSuccess()) {
                    String jsonResult = result.getData();
                    if (!CacheBannerData.getBannerData().equals(jsonResult)) {
                        CacheBannerData.clearBanner();
                        CacheBannerData.saveBannerData(jsonResult);
                        banPicList = CacheBannerData.getBannerPicBeanList();
                        setBanner(banPicList);
                    }

                }

            }

        });

    }

    /**
     * Every tile goes in row 0, column i, with weight 1 and zero width and height, so the weights
     * decide the sizes. Four names therefore give four columns that each take a quarter of the
     * row.
     */
    private void initView() {
        stationLayout.removeAllViews();
        for (int i = 0; i < mbcRadioStationList.size(); i++) {
            // Inflated without a parent because the grid layout params are supplied in addView
            // below.
            View rowView = mInflater.inflate(R.layout.item_broadcast_radio_station, null);
            //获取显示行列内容的控件
            TextView textRow = rowView.findViewById(R.id.radio_station_tag);
            ImageView rowIcon = rowView.findViewById(R.id.img_tag);
            textRow.setText(mbcRadioStationList.get(i));

            GridLayout.Spec rowSpec = GridLayout.spec(0, 1.0f);
            GridLayout.Spec columnSpec = GridLayout.spec(i, 1.0f);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.height = 0;
            params.width = 0;

            stationLayout.addView(rowView, params);
            // The icon is picked by exact name match. Any other name keeps whatever icon the item
            // layout defines.
            if (mbcRadioStationList.get(i).equals("本地台")) {
                rowIcon.setImageResource(R.mipmap.ic_home_radio_local);
            } else if (mbcRadioStationList.get(i).equals("国家台")) {
                rowIcon.setImageResource(R.mipmap.ic_home_radio_nation);
            } else if (mbcRadioStationList.get(i).equals("网络台")) {
                rowIcon.setImageResource(R.mipmap.ic_home_radio_network);
            } else if (mbcRadioStationList.get(i).equals("省市台")) {
                rowIcon.setImageResource(R.mipmap.ic_home_radio_city);
            }

            final int position = i;
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mActivity, "android_click_radiotop_item_"+position);
                    // Any name except 省市台 opens RadioListActivity with the name as its title. 省市台
                    // opens CityRadioListActivity with no extras.
                    if(!mbcRadioStationList.get(position).equals("省市台")) {
                        Intent intent = new Intent(mActivity, RadioListActivity.class);
                        intent.putExtra("title", mbcRadioStationList.get(position));
                        mActivity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mActivity, CityRadioListActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            });
        }
        // The position is used as an index into banPicList, which matches the banner's order
        // because images is built in that same order. An entity with an empty URL logs nothing and
        // does nothing.
        mBanner.setOnBannerListener(new OnBannerListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void OnBannerClick(int position) {
                if (banPicList == null || banPicList.size() == 0) {
                    banPicList = CacheBannerData.getBannerPicBeanList();
                }
                if (banPicList.size() < 0) {
                    return;
                }
                if (!"".equals(banPicList.get(position).getUrl())) {
                    MobclickAgent.onEvent(mActivity, "android_click_banner_"+position);
                    if (banPicList.get(position).getScheme().equals("mcfm://web")) {
                        Intent intent = new Intent(mActivity, QuestionSurveyActivity.class);
                        intent.putExtra("title", "banner");
                        intent.putExtra("intent_url", banPicList.get(position).getUrl());
                        mActivity.startActivity(intent);
                    } else if (banPicList.get(position).getScheme().equals("mcfm://apk/download")) {
                        String apkUrl = banPicList.get(position).getUrl();
                        //获取当前Android 版本号
                        int version = Build.VERSION.SDK_INT;
                        //版本号不低于26 时
                        if (version >= Build.VERSION_CODES.O) {
                            // From API 26 an app needs the install-unknown-apps permission to
                            // install APKs. Without it this tap only opens the settings page, and
                            // the download is not started.
                            boolean isGranted = mActivity.getPackageManager().canRequestPackageInstalls();
                            if (!isGranted) {
                                startInstallPermissionSettingActivity();
                            } else {
                                downloadApk(apkUrl);
                            }
                        } else {
                            downloadApk(apkUrl);
                        }
                    } else if (banPicList.get(position).getScheme().equals("mcfm://audio/play")) {
                        //待补充
                    } else if (banPicList.get(position).getScheme().equals("mcfm://video/play")) {
                        //待补充
                    }
                }
            }
        });
    }

    /**
     * 下载apk文件
     */
    public void downloadApk(String apkUrl) {
        // The URL is handed to ApkDownloadService under the extra key "URL".
        Intent intent = new Intent(mActivity, ApkDownloadService.class);
        intent.putExtra("URL", apkUrl);
        mActivity.startService(intent);
    }

    /**
     * 开启安装未知来源软件权限
     */
    private void startInstallPermissionSettingActivity() {
        // The "package:" URI points the settings screen at this app's own entry. The outcome
        // returns to the activity with Constant.INTENT_OPEN_INSTALL_permission as the request
        // code.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        mActivity.startActivityForResult(intent, Constant.INTENT_OPEN_INSTALL_permission);
    }
}
