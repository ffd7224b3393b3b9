/*
 * Shows provincial radio stations as one pager page per province, with a tab strip above and a
 * drop-down province picker. onCreate sets up the player button and picker, then asks the content
 * SDK for provinces. Tabs, the pager adapter and fragments are built only when that request
 * succeeds, so until then the pager has no adapter. myProvinceList, mProvinceNameList and
 * provinceFragmentList stay index-aligned, so position i in the tabs, the picker and the pager all
 * mean the same province. Each fragment gets a reference to this activity, whose public
 * playOrPauseRadio plays or pauses a station and records it as last played.
 */
package cn.weltera.activitys.broadcast;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.weltera.R;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CacheAddressData;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.view.CircleImageView;
import cn.weltera.view.SimpleRoundProgress;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.CityList;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 省市台界面
 */
public class CityRadioListActivity extends MyActivity {

    @FindViewId(id = R.id.magic_indicator)
    private MagicIndicator magicIndicator;
    @FindViewId(id = R.id.vp_content)
    private ViewPager vpContent;
    @FindViewId(id = R.id.player)
    private CircleImageView playerImg;
    @FindViewId(id = R.id.srp_stroke_inner)
    private SimpleRoundProgress mSimpleRoundProgress;
    @FindViewId(id = R.id.ll_selectedchannel)
    private View selectedChannelView;
    @FindViewId(id = R.id.rl_top)
    private View rlTop;
    /**
     * Created in initChannelView, which therefore has to run before initFragment calls
     * notifyDataSetChanged on it.
     */
    private ProvinceRadioAdapter mPagerAdapter;
    private List<Province> myProvinceList = new ArrayList<>();
    private List<String> mProvinceNameList = new ArrayList<>();
    /**
     * Shared by reference with the pager adapter. Refilling this list and then notifying the
     * adapter updates the pages.
     */
    private List<ProvinceRadioFragment> provinceFragmentList = new ArrayList<>();
    private ProvinceSelectedPop mProSelectedPop;
    /**
     * Province index last chosen through a tab, the picker or the picker button. Swipes do not
     * update it.
     */
    private int selectedIndex = 0;
    /**
     * Title of the track playing when initBtnView last ran, or "" if nothing was playing then. It
     * is passed to every province fragment.
     */
    private String playRadioName = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radiolist_city);
        showCircleBtnView(playerImg, mSimpleRoundProgress);
        // initBtnView runs before the province request, so playRadioName is already set when the
        // fragments are built in its callback.
        initBtnView();
        initView();
        initProvinceData();
    }

    private void initView() {
        mProSelectedPop = new ProvinceSelectedPop(mActivity);
        // A picker tap moves the pager and then asks for that province's cities. The popup is
        // dismissed at once, without waiting for that request.
        mProSelectedPop.setmTagListener(new ProvinceSelectedPop.TagOnClickListener() {
            @Override
            public void OnTagClick(int position, String provinceName) {
                selectedIndex = position;
                vpContent.setCurrentItem(position);
                // The city part is the province's first city as the content SDK lists it, which
                // the 本地台 list looks up among that province's cities.
                Map<String, String> params = new HashMap<>();
                // The numeric province code is turned into a string by appending it to "".
                params.put("province_code", myProvinceList.get(position).getProvinceCode() + "");
                CommonRequest.getCitys(params, new IDataCallBack<CityList>() {
                    @Override
                    public void onSuccess(@Nullable CityList cityList) {
                        // For a province P whose first listed city is C, the saved address is
                        // "P&C". An empty city list saves nothing and keeps the earlier address.
                        if (cityList.getCities().size() > 0) {
                            CacheAddressData.saveAddress(provinceName + "&" + cityList.getCities().get(0).getCityName());
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        PrintToastUtil.showToast("数据获取失败,错误码:" + i);
                    }
                });
                mProSelectedPop.dismiss();
            }

            @Override
            public void OnDismissClick() {
                mProSelectedPop.dismiss();
            }


        });
        selectedChannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is read from the pager itself, so the picker highlights the page
                // actually showing even after swipes.
                selectedIndex = vpContent.getCurrentItem();
                mProSelectedPop.setProvinceNameList(mProvinceNameList, selectedIndex);
                // The popup opens directly below the top bar.
                mProSelectedPop.showAsDropDown(rlTop, 0, 0);
            }
        });

    }

    /**
     * 初始化省市台省份数据
     */
    private void initProvinceData() {
        CommonRequest.getProvinces(null, new IDataCallBack<ProvinceList>() {
            @Override
            public void onSuccess(@Nullable ProvinceList provinceList) {
                // Names are appended in the same order as the provinces so that indexes stay
                // aligned with the tabs and pages.
                myProvinceList = provinceList.getProvinceList();
                for (int i = 0; i < myProvinceList.size(); i++) {
                    mProvinceNameList.add(myProvinceList.get(i).getProvinceName());
                }
                // The adapter must exist before initFragment notifies it, hence this order.
                initChannelView();
                initFragment();
            }

            @Override
            public void onError(int i, String s) {
                PrintToastUtil.showToast("数据获取失败,错误码:" + i);
            }
        });
    }

    private void initBtnView() {
        // The title is read only while something plays, at the player's current index. Otherwise
        // the earlier value is kept.
        if (xmPlayerManager.isPlaying()) {
            int index = xmPlayerManager.getCurrentIndex();
            playRadioName = "" + xmPlayerManager.getCommonTrackList().getTracks().get(index).getTrackTitle();
        }
        String playRadioImg = CachePreviousPlayData.getPlayerImage();
        // The cached last-played image is shown in every case, with the default player icon as its
        // placeholder.
        BaseBitmap.displayLoad(mActivity, playerImg, playRadioImg, R.mipmap.ic_default_player);
    }

    private void initChannelView() {
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding the strip to the pager makes swipes move the selected tab. The tab count comes
        // from commonNavigatorAdapter, which reads myProvinceList.
        ViewPagerHelper.bind(magicIndicator, vpContent);
        mPagerAdapter = new ProvinceRadioAdapter(provinceFragmentList, getSupportFragmentManager());
        vpContent.setAdapter(mPagerAdapter);
    }

    class ProvinceRadioAdapter extends FragmentStatePagerAdapter {

        private List<ProvinceRadioFragment> mFragments;

        public ProvinceRadioAdapter(List<ProvinceRadioFragment> fragments, FragmentManager fragmentManager) {
            super(fragmentManager);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so a refilled fragment list replaces the old pages.
            return POSITION_NONE;

        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    private CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
        @Override
        public int getCount() {
            // Reports zero tabs while the province list is null.
            return myProvinceList == null ? 0 : myProvinceList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // The title colour shifts between grey when normal and red when selected as the pages
            // scroll.
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setText(myProvinceList.get(index).getProvinceName());
            simplePagerTitleView.setNormalColor(Color.parseColor("#A8A8A8"));
            simplePagerTitleView.setSelectedColor(Color.parseColor("#FA4B48"));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab tap records the index and moves the pager there.
                    selectedIndex = index;
                    vpContent.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(1);
            indicator.setRoundRadius(10);
            indicator.setColors(Color.parseColor("#FA4B48"));
            return indicator;
        }
    };

    /**
     * 初始化频道详情Fragment
     */
    private void initFragment() {
        // One fragment is built per province. It carries the province code as a string under
        // "intent_province_name" and the playing title under "intent_radio_name".
        provinceFragmentList.clear();
        for (Province province : myProvinceList) {
            ProvinceRadioFragment fragment = new ProvinceRadioFragment();
            fragment.setCityRadioActivity(this);
            Bundle args = new Bundle();
            args.putString("intent_province_name", "" + province.getProvinceCode());
            args.putString("intent_radio_name", playRadioName);
            fragment.setArguments(args);
            provinceFragmentList.add(fragment);
        }
        // Needed so the already-attached adapter picks up the refilled list.
        mPagerAdapter.notifyDataSetChanged();
    }

    public void playOrPauseRadio(Radio radio, boolean isPlay) {
        // The radio's id and large cover are saved as last played, whether it is being played or
        // paused. Only playing also updates the button image and starts the radio.
        CachePreviousPlayData.saveRadio("" + radio.getDataId(), radio.getCoverUrlLarge());
        if (isPlay) {
            BaseBitmap.displayLoad(mActivity, playerImg, radio.getCoverUrlLarge(), R.mipmap.ic_default_player);
            xmPlayerManager.playActivityRadio(radio);
        } else {
            xmPlayerManager.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the player button image and title whenever the screen returns to the
        // foreground.
        initBtnView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the back-click analytics event each time the activity is destroyed.
        MobclickAgent.onEvent(mActivity,"android_click_radiolist_back");
    }
}
