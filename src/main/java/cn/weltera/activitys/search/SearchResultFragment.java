/*
 * Shows search results in three pages held in a ViewPager: a mixed list, radios and albums. A
 * RadioGroup acts as the tab bar. Checking a button moves the pager, and swiping checks the
 * matching button, so the two stay in step. The playing radio id from this fragment's arguments is
 * passed to the mixed and radio pages; the album page gets no arguments.
 */
package cn.weltera.activitys.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.weltera.R;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.view.FindViewId;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @FindViewId(id = R.id.option)
    private RadioGroup radioGroup;

    @FindViewId(id = R.id.viewpager)
    private ViewPager viewPager;

    //精选结果
    private SearchResultGreatFragment mGreatFragment;
    //电台结果
    private SearchResultRadioFragment mRadioFragment;
    //专辑结果
    private SearchResultAlbumFragment mAlbumFragment;

    /**
     * List order fixes the page indices, 0 mixed, 1 radio and 2 album, which both switch
     * statements below rely on.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private String playRadioId = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_search_result, container, false);
        // Requires arguments, as SearchActivity supplies; a null Bundle here would throw.
        playRadioId = getArguments().getString("intent_radio_id");
        initView();
        return view;
    }

    private void initView() {
        radioGroup.setOnCheckedChangeListener(mCheckChangedListener);

        // One Bundle instance is given to both fragments that need the playing radio id.
        Bundle bundle = new Bundle();
        bundle.putString("intent_radio_id", playRadioId);

        mGreatFragment = new SearchResultGreatFragment();
        mGreatFragment.setArguments(bundle);

        mRadioFragment = new SearchResultRadioFragment();
        mRadioFragment.setArguments(bundle);

        mAlbumFragment = new SearchResultAlbumFragment();
        fragmentList.add(mGreatFragment);
        fragmentList.add(mRadioFragment);
        fragmentList.add(mAlbumFragment);

        // Selects the mixed-results tab, which matches the pager's default page 0.
        radioGroup.check(R.id.rb_selected);

        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // The limit is the group's child count. With three or more children, every page stays
        // alive once created, so each result fragment stays registered for keyword events.
        viewPager.setOffscreenPageLimit(radioGroup.getChildCount());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private RadioGroup.OnCheckedChangeListener mCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each button id to its page index; unknown ids leave the pager where it is.
            switch (checkedId) {
                case R.id.rb_selected:
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.rb_radio:
                    viewPager.setCurrentItem(1, true);
                    break;
                case R.id.rb_album:
                    viewPager.setCurrentItem(2, true);
                    break;
                default:
                    break;
            }
        }
    };

    //ViewPager切换监听
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors the mapping above. The pager is already on the page being checked, so the
        // resulting call back into it does not move it again.
        switch (position) {
            case 0:
                radioGroup.check(R.id.rb_selected);
                break;
            case 1:
                radioGroup.check(R.id.rb_radio);
                break;
            case 2:
                radioGroup.check(R.id.rb_album);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves the fixed fragment instances from fragmentList instead of building new ones.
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
        public Fragment getItem(int position) {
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
            // Reports every page as changed, so any notifyDataSetChanged call makes the pager
            // rebuild its pages.
            return POSITION_NONE;
        }
    }

}
