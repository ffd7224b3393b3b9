/*
 * Shows the user's saved favourites as two swipeable pages, a broadcast-station list and an album
 * list, switched either by swiping or by the radio buttons, and keeps the pager and the buttons in
 * step with each other. Before the pages are built it reads which item the player is on, so the
 * station page receives that id as an argument. One edit label passes taps to whichever
 * page-specific listener has been registered, chosen by the pager's current position. playRadio
 * lets other code start or pause a radio and then re-read the playing id.
 */
package cn.weltera.activitys.mylisten;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.mylisten.collect.CollectAlbumFragment;
import cn.weltera.activitys.mylisten.collect.CollectStationFragment;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.view.CircleImageView;
import cn.weltera.view.SimpleRoundProgress;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.view.FindViewId;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends MyActivity implements ViewPager.OnPageChangeListener {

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
    private RadioButton radioRb;
    @FindViewId(id = R.id.album_rb)
    private RadioButton albumRb;
    @FindViewId(id = R.id.title)
    private TextView titleTv;
    @FindViewId(id = R.id.srp_stroke_inner)
    private SimpleRoundProgress mSimpleRoundProgress;

    /**
     * Id of the playing item as a string. It stays "" if nothing was playing when last refreshed,
     * and it is the value the station fragment receives under "intent_radio_id".
     */
    private String playRadioId = "";
    /**
     * A fragment's position in this list is its page index: 0 holds the station fragment and 1 the
     * album fragment, matching the radio-button switch and onPageSelected.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private CollectStationFragment mCollectionStationFragment;
    private CollectAlbumFragment mCollectionAlbumFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        showCircleBtnView(playerImg, mSimpleRoundProgress);

        titleTv.setText("我的收藏");
        radioRb.setText("广播");
        albumRb.setText("专辑");
        memorySizeTv.setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        // Must run before the station fragment's Bundle is built, because this call is what fills
        // playRadioId.
        initBtnView();
        radioGroup.setOnCheckedChangeListener(mCheckChangedListener);
        mCollectionStationFragment = new CollectStationFragment();
        Bundle bundle = new Bundle();
        // The id is copied into the Bundle at this point, so the fragment sees the value as it was
        // when the fragment was created.
        bundle.putString("intent_radio_id", "" + playRadioId);
        mCollectionStationFragment.setArguments(bundle);
        mCollectionAlbumFragment = new CollectAlbumFragment();
        fragmentList.add(mCollectionStationFragment);
        fragmentList.add(mCollectionAlbumFragment);
        radioGroup.check(R.id.bc_station_rb);//默认选项
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        //预加载的界面
        viewPager.setOffscreenPageLimit(radioGroup.getChildCount());
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 1 (albums) goes to myEditListener with its index, and page 0 (stations)
                // goes to myRadioEditListener. A tap on a page whose listener was never set does
                // nothing.
                int index = viewPager.getCurrentItem();
                if (myEditListener != null) {
                    if (index == 1) {
                        myEditListener.onEditListener(index);
                    }
                }

                if (myRadioEditListener != null) {
                    if (index == 0) {
                        myRadioEditListener.onEditRadioListener();
                    }
                }
            }
        });
    }

    private void initBtnView() {
        String playerImage = CachePreviousPlayData.getPlayerImage();
        BaseBitmap.displayLoad(mActivity, playerImg, playerImage, R.mipmap.ic_default_player);

        showPlayBtn();
    }

    private void showPlayBtn() {
        // Runs only while playing: it takes the entry at the player's current index from its track
        // list. For example, index 2 holding data id 123 gives playRadioId "123".
        if (xmPlayerManager.isPlaying()) {
            int lastPlayIndex = xmPlayerManager.getCurrentIndex();
            playRadioId = "" + xmPlayerManager.getCommonTrackList().getTracks().get(lastPlayIndex).getDataId();
        }
    }

    /**
     * Caches the radio's id and large cover first, then either plays the radio through the player
     * or pauses playback depending on playing, and finally re-reads the playing id. If the player
     * no longer reports playing after a pause, playRadioId keeps its earlier value.
     */
    public void playRadio(Radio mRadio, boolean playing) {
        CachePreviousPlayData.saveRadio("" + mRadio.getDataId(), mRadio.getCoverUrlLarge());
        if (playing) {
            xmPlayerManager.playActivityRadio(mRadio);
        } else {
            xmPlayerManager.pause();
        }
        showPlayBtn();
    }

    /**
     * Button-to-page half of the two-way sync. Ids other than the two buttons are ignored.
     */
    private RadioGroup.OnCheckedChangeListener mCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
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


    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Page-to-button half of the sync. Checking a button that is already checked does not fire
        // the change listener again, so the two halves don't bounce back and forth.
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

    /**
     * Serves the fragments directly from fragmentList, so page count and order follow that list.
     */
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
         * POSITION_NONE makes ViewPager treat every page as changed whenever notifyDataSetChanged
         * is called, so it runs instantiateItem again for each position instead of keeping its
         * current items.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

    //专辑回调接口
    public interface OnEditClickListener {
        void onEditListener(int i);
    }

    /**
     * Set through setOnEditClickListener. It is null until then, which the edit handler checks
     * before calling it.
     */
    private OnEditClickListener myEditListener;

    public void setOnEditClickListener(OnEditClickListener myListener) {
        this.myEditListener = myListener;
    }

    //广播回调接口
    public interface OnRadioClickListener {
        void onEditRadioListener();
    }

    private OnRadioClickListener myRadioEditListener;

    public void setMyRadioEditListener(OnRadioClickListener myEditListener) {
        this.myRadioEditListener = myEditListener;
    }

}
