/*
 * Shows the top hot search words as coloured tags above a banner ad on the search screen. When the
 * view is created, the banner is built into flContainer and loaded. CommonRequest.getHotWords is
 * then asked for topSearchTagSize words, and its answer feeds a TagAdapter on the flow layout.
 * Tapping a tag writes its word into the host SearchActivity's search box and opens the result
 * view for that word. The banner is destroyed when the user closes it, and in onDestroy whenever
 * the field is set.
 */
package cn.weltera.activitys.search;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.banner.ADMobGenBannerView;
import cn.ixdania.admobgensdk.ad.listener.ADMobGenBannerAdListener;
import cn.weltera.R;

import com.android.baseLib.BaseFragment;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.word.HotWord;
import com.ximalaya.ting.android.opensdk.model.word.HotWordList;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热词--标签tag 搜索
 */
public class SearchTagFragment extends BaseFragment {
    @FindViewId(id = R.id.tag_flowlayout)
    private TagFlowLayout tagFlowLayout;

    @FindViewId(id = R.id.flContainer)
    private FrameLayout flContainer;

    private SearchActivity mSearchActivity;
    private ADMobGenBannerView adMobGenBannerView;
    /**
     * Log tag used for every banner event message.
     */
    private String TAG = "ADMOBILE_BANNER";

    // 热词
    private String topSearchTagSize = "10";
    /**
     * Replaced by the hot word list from each successful answer.
     */
    private List<HotWord> myHotWordList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_search_tag, container, false);
        // The cast ties this fragment to SearchActivity as host; any other host throws
        // ClassCastException.
        mSearchActivity = (SearchActivity) getActivity();

        // The banner is built and starts loading before the hot words are requested; each finishes
        // independently of the other.
        initADView();

        initData();
        return view;
    }

    private void initADView() {

        // The banner is created in code with the activity as context, then added to flContainer
        // before loadAd.
        adMobGenBannerView = new ADMobGenBannerView(mActivity);
        adMobGenBannerView.setShowClose(true); // 是否支持展示 close button
        adMobGenBannerView.setRefreshTime(30); // 刷新一次间隔时长
        adMobGenBannerView.setListener(new ADMobGenBannerAdListener() {
            @Override
            public void onADExposure() {
                Log.e(TAG, "广告展示曝光回调，但不一定是曝光成功了，比如一些网络问题导致上报失败 ::::: ");
            }

            @Override
            public void onADFailed(String msg) {
                Log.e(TAG, "广告获取失败了 ::::: " + msg);
            }

            @Override
            public void onADReceiv() {
                Log.e(TAG, "广告获取成功了 ::::: ");
            }

            @Override
            public void onADClick() {
                Log.e(TAG, "广告被点击了 ::::: ");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "广告被关闭了 ::::: ");
                // Closing destroys the banner and hides its container, so the empty ad space
                // collapses instead of staying on screen.
                if (adMobGenBannerView != null) {
                    adMobGenBannerView.destroy();
                    flContainer.setVisibility(View.GONE);
                }
            }
        });

        flContainer.addView(adMobGenBannerView);
        adMobGenBannerView.loadAd();
    }


    private void initData() {
        Map map = new HashMap();
        // Sends "top" as the string "10", asking the service for that many hot words.
        map.put("top", topSearchTagSize);
        CommonRequest.getHotWords(map, new IDataCallBack<HotWordList>() {
            @Override
            public void onSuccess(@Nullable HotWordList hotWordList) {
                // The answer's list is stored and handed straight to initTagView, which rebuilds
                // the flow layout's adapter.
                myHotWordList = hotWordList.getHotWordList();
                initTagView(myHotWordList);
            }

            @Override
            public void onError(int i, String s) {
                PrintToastUtil.showToast("数据获取失败");
            }
        });
    }


    /**
     * 标签数据
     */
    private void initTagView(final List<HotWord> hotWordList) {
        tagFlowLayout.setAdapter(new TagAdapter<HotWord>(hotWordList) {
            @Override
            public View getView(FlowLayout parent, int position, HotWord hotWord) {
                // Inflated with the flow layout as parent but not attached, so the layout's
                // parameters apply while TagFlowLayout adds the view itself.
                TextView tagView = (TextView) mInflater.inflate(R.layout.item_searche_tag, tagFlowLayout, false);
                tagView.setText(hotWord.getSearchword());
                // The first three ranks get their own background and text colour. Every later
                // position uses the default shape and colour, so position 4 looks the same as
                // position 9.
                switch (position) {
                    case 0:
                        tagView.setBackgroundResource(R.drawable.shape_search_tag_1);
                        tagView.setTextColor(Color.parseColor("#FA4B48"));
                        break;
                    case 1:
                        tagView.setBackgroundResource(R.drawable.shape_search_tag_2);
                        tagView.setTextColor(Color.parseColor("#FF946E"));
                        break;
                    case 2:
                        tagView.setBackgroundResource(R.drawable.shape_search_tag_3);
                        tagView.setTextColor(Color.parseColor("#FFB96E"));
                        break;
                    default:
                        tagView.setBackgroundResource(R.drawable.shape_search_tag_defaul);
                        tagView.setTextColor(mActivity.getResources().getColor(R.color.search_tag_0_color));

                }
                return tagView;
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The search box is filled first, then the result view is opened for the same
                // word, so the box shows what was searched.
                mSearchActivity.setSearchEdText(hotWordList.get(position).getSearchword());
                mSearchActivity.setResultFragment(hotWordList.get(position).getSearchword());
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 适当时机销毁广告
        if (adMobGenBannerView != null) {
            adMobGenBannerView.destroy();
        }
    }

}
