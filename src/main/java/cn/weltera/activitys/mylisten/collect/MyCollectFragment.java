/*
 * Hosts the station and album pages in a ViewPager and keeps the radio-button tabs and the pages
 * in step both ways. The shared edit button is passed to whichever page is showing, through the
 * listener that page registered. Radios are played or paused through the player manager handed in
 * by setMainActivity, which must be called before playRadio. The station page reaches playRadio
 * and setMyRadioEditListener through getParentFragment.
 */
package cn.weltera.activitys.mylisten.collect;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.activitys.MainActivity;
import cn.weltera.cache.CachePreviousPlayData;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.view.FindViewId;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 *
 * @类名: MyCollectFragment
 */
public class MyCollectFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @FindViewId(id = R.id.title)
    private TextView titleTv;
    @FindViewId(id = R.id.bc_station_rb)
    private RadioButton radioRb;
    @FindViewId(id = R.id.album_rb)
    private RadioButton albumRb;
    @FindViewId(id = R.id.option)
    private RadioGroup radioGroup;
    @FindViewId(id = R.id.tv_edit)
    private TextView editTv;
    @FindViewId(id = R.id.viewpager)
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private CollectAlbumFragment mCollectionAlbumFragment;
    private CollectStationFragment mCollectionStationFragment;
    private OnEditClickListener myEditListener;
    private OnRadioClickListener myRadioEditListener;
    /**
     * Passed to the station page as its intent_radio_id argument.
     */
    private String playRadioId = "";

    /**
     * Set only by setMainActivity. playRadio needs it to be set.
     */
    private XmPlayerManager mPlayerManager;

    public void setMainActivity(MainActivity activity, XmPlayerManager playerManager) {
        mPlayerManager = playerManager;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = setContentView(inflater, R.layout.fragment_mycollection, container, false);
        titleTv.setText("我的收藏");
        radioRb.setText("广播");
        albumRb.setText("专辑");
        initView();
        return viewRoot;
    }


    private void initView() {
        radioGroup.setOnCheckedChangeListener(mCheckChangedListener);
        mCollectionStationFragment = new CollectStationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_radio_id", "" + playRadioId);
        mCollectionStationFragment.setArguments(bundle);
        mCollectionAlbumFragment = new CollectAlbumFragment();
        // Page order is fixed: 0 is stations and 1 is albums. The edit button, onPageSelected and
        // the tab listener all rely on these indices. A rebuilt view starts the list anew.
        fragmentList.clear();
        fragmentList.add(mCollectionStationFragment);
        fragmentList.add(mCollectionAlbumFragment);
        // Checking the station tab fires mCheckChangedListener, which asks for page 0.
        radioGroup.check(R.id.bc_station_rb);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // The number of pages kept off screen follows the tab group's child count, so switching
        // tabs does not destroy the other page.
        viewPager.setOffscreenPageLimit(radioGroup.getChildCount());
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentPage = viewPager.getCurrentItem();
                // Page 1 goes to the album listener, which is given the page index, and page 0
                // goes to the station listener. A page that has not registered a listener gets
                // nothing.
                if (myEditListener != null && currentPage == 1) {
                    myEditListener.onEditListener(currentPage);
                }
                if (myRadioEditListener != null && currentPage == 0) {
                    myRadioEditListener.onEditRadioListener();
                }
            }
        });
    }

    public void playRadio(Radio radio,boolean play) {
        // The radio's id and large cover are cached first, on both play and pause.
        CachePreviousPlayData.saveRadio(""+radio.getDataId(),radio.getCoverUrlLarge());
        if(play){
            mPlayerManager.playActivityRadio(radio);
        }
        else {
            mPlayerManager.pause();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

        // Keeps the tab in step after a swipe. Checking it calls mCheckChangedListener, which asks
        // again for the page already shown.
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

    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same two fragment instances that were built in initView.
            return fragmentList.get(position);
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

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as changed makes the pager re-create its pages on each
            // notifyDataSetChanged.
            return PagerAdapter.POSITION_NONE;
        }
    }

    private RadioGroup.OnCheckedChangeListener mCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.bc_station_rb:
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.album_rb:
                    viewPager.setCurrentItem(1, true);
                    break;
            }
        }
    };

    /**
     * Registered by the album page, which is called only when page 1 is showing.
     */
    public void setOnEditClickListener(OnEditClickListener editListener) {
        myEditListener = editListener;
    }

    public interface OnEditClickListener {
        void onEditListener(int currentPage);
    }

    /**
     * The station fragment registers itself here from its onCreateView.
     */
    public void setMyRadioEditListener(OnRadioClickListener editListener) {
        myRadioEditListener = editListener;
    }

    public interface OnRadioClickListener {
        void onEditRadioListener();
    }
}
