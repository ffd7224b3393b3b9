/*
 * Shows downloaded audio as two swipeable pages, finished downloads and downloads in progress. It
 * uses the same layout as the favourites screen, swaps in its own title and tab labels, and makes
 * the storage label visible. The radio buttons and the pager drive each other, and the edit label
 * sends taps to the listener for the visible page. The storage label combines the download
 * manager's occupied-space figure with the device's free internal memory. The player thumbnail
 * starts from the cached image and is replaced by the current track's cover while audio is
 * playing.
 */
package cn.weltera.activitys.mylisten;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.mylisten.download.CompleteFragment;
import cn.weltera.activitys.mylisten.download.DownloadingFragment;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.utils.MemoryUtils;
import cn.weltera.view.CircleImageView;
import cn.weltera.view.SimpleRoundProgress;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.view.FindViewId;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends MyActivity implements ViewPager.OnPageChangeListener {
    @FindViewId(id = R.id.player)
    private CircleImageView playerImg;
    @FindViewId(id = R.id.memory_size)
    private TextView memorySizeTv;
    @FindViewId(id = R.id.tv_edit)
    private TextView editTv;
    @FindViewId(id = R.id.option)
    private RadioGroup radioGroup;
    @FindViewId(id = R.id.viewpager)
    private ViewPager viewPager;
    @FindViewId(id = R.id.bc_station_rb)
    private RadioButton completeRb;
    @FindViewId(id = R.id.album_rb)
    private RadioButton downloadingRb;
    @FindViewId(id = R.id.title)
    private TextView titleTv;
    @FindViewId(id = R.id.srp_stroke_inner)
    private SimpleRoundProgress mSimpleRoundProgress;

    /**
     * Index 0 is the completed page and index 1 the downloading page. The button ids shared with
     * the layout map bc_station_rb to 0 and album_rb to 1.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private CompleteFragment mCompleteFragment;
    private DownloadingFragment mDownloadingFragment;
    private XmDownloadManager xmDownloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        showCircleBtnView(playerImg,mSimpleRoundProgress);

        titleTv.setText("我的下载");
        completeRb.setText("已下载");
        downloadingRb.setText("正在下载");
        memorySizeTv.setVisibility(View.VISIBLE);

        // Fetched before initView, because initView calls initMemoryView, which reads this field.
        xmDownloadManager = XmDownloadManager.getInstance();

        initView();

        initBtnView();
    }

    private void initView() {
        radioGroup.setOnCheckedChangeListener(mCheckChangedListener);
        mCompleteFragment = new CompleteFragment();
        mDownloadingFragment = new DownloadingFragment();
        fragmentList.add(mCompleteFragment);
        fragmentList.add(mDownloadingFragment);
        radioGroup.check(R.id.bc_station_rb);//默认选项
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        //预加载的界面
        viewPager.setOffscreenPageLimit(radioGroup.getChildCount());

        initMemoryView();

        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = viewPager.getCurrentItem();
                // Page 0 goes to mOnEditCompClickListener.editComplete and page 1 to
                // mOnEditDownClickListener.editDownloading. If a page's listener is unset, a tap
                // on that page does nothing.
                if (mOnEditCompClickListener != null) {
                    if (index == 0) {
                        mOnEditCompClickListener.editComplete();
                    }
                }

                if (mOnEditDownClickListener != null) {
                    if (index == 1) {
                        mOnEditDownClickListener.editDownloading();
                    }
                }
            }
        });
    }

    /**
     * Recomputes both figures on every call, so calling it again refreshes the label. The text
     * reads "已占空间<occupied> / 可用空间<free>", with the free byte count turned by
     * Formatter.formatFileSize into a size with a unit, such as "1.50 GB".
     */
    public void initMemoryView() {
        String downloadOccupation = xmDownloadManager.getHumanReadableDownloadOccupation(5);
        String availableSize = Formatter.formatFileSize(this, MemoryUtils.getAvailableInternalMemorySize());
        memorySizeTv.setText("已占空间" + downloadOccupation + " / " + "可用空间" + availableSize);
    }

    private void initBtnView() {
        // The cached image is loaded first so the thumbnail has a picture. The branch below
        // overwrites it only while something is playing.
        String playerImage = CachePreviousPlayData.getPlayerImage();
        BaseBitmap.displayLoad(mActivity, playerImg, playerImage, R.mipmap.ic_default_player);

        //如果播放音频则显示播放图像
        if (xmPlayerManager.isPlaying()) {
            int lastPlayIndex = xmPlayerManager.getCurrentIndex();
            // The current index is used to pick the playing entry from the player's track list.
            Track mCurrTrack = xmPlayerManager.getCommonTrackList().getTracks().get(lastPlayIndex);
            // A second displayLoad on the same view replaces the cached image with the playing
            // track's large cover, with the default player icon as the fallback.
            BaseBitmap.displayLoad(mActivity, playerImg, mCurrTrack.getCoverUrlLarge(), R.mipmap.ic_default_player);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Page-to-button half of the sync. Checking a button that is already checked fires no
        // change event, so it does not loop back into setCurrentItem.
        switch (i) {
            case 0:
                radioGroup.check(R.id.bc_station_rb);
                break;
            case 1:
                radioGroup.check(R.id.album_rb);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private RadioGroup.OnCheckedChangeListener mCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
            // Button-to-page half of the sync. Any id other than the two buttons leaves the pager
            // where it is.
            switch (checkId) {
                case R.id.bc_station_rb:
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.album_rb:
                    viewPager.setCurrentItem(1, true);
                    break;
            }
        }
    };

    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged call treat all pages as changed, so
         * ViewPager runs instantiateItem again for each position.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

    //完成回调接口
    public interface OnEditCompClickListener {
        void editComplete();
    }

    /**
     * Null until setOnEditCompClickListener is called, and the edit handler checks for that before
     * calling it.
     */
    private OnEditCompClickListener mOnEditCompClickListener;

    public void setOnEditCompClickListener(OnEditCompClickListener myCompListener) {
        this.mOnEditCompClickListener = myCompListener;
    }

    //正在下载回调接口
    public interface OnEditDownClickListener {
        void editDownloading();
    }

    private OnEditDownClickListener mOnEditDownClickListener;

    public void setOnEditDownClickListener(OnEditDownClickListener mOnEditDownClickListener) {
        this.mOnEditDownClickListener = mOnEditDownClickListener;
    }
}
