/*
 * Shows a paged, pull-to-refresh list of radio stations from the Ximalaya open SDK, with
 * information ads mixed into the rows and a round player button that shows the current cover. The
 * title extra picks the source: local stations through a province, then city, then city-radio
 * request chain; national or network stations by radio type; a single ranked hot list; or
 * otherwise a category id from the intent. Each successful fetch goes through addRadios, which
 * appends rows to mRadioList and wraps the same beans in mRadioAdList, the adapter's data. The ad
 * strategy then inserts ad entries into that list and triggers a redraw. pageNum and isNoMoreData
 * are shared by refresh and load-more, and a failed paged request steps pageNum back so the same
 * page is asked for again.
 */
package cn.weltera.activitys.broadcast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixdania.admobgensdk.ad.information.IADMobGenInformation;
import cn.weltera.R;
import cn.weltera.activitys.playdetails.RadioPlayDetailActivity;
import cn.weltera.base.MyActivity;
import cn.weltera.cache.CacheAddressData;
import cn.weltera.cache.CachePreviousPlayData;
import cn.weltera.entitiy.xmlybean.RadioItemAdBean;
import cn.weltera.entitiy.xmlybean.RadioItemBean;
import cn.weltera.utils.NumberUtils;
import cn.weltera.view.CircleImageView;
import cn.weltera.view.MySmartRefreshLayout;
import cn.weltera.view.SimpleRoundProgress;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.manager.MyActivityManager;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brisafen.informationadload.BaseInformationAdLoadPositionStrategy;
import com.brisafen.informationadload.InformationAdDelegate;
import com.brisafen.informationadload.OffsetInformationAdLoadPositionStrategy;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.City;
import com.ximalaya.ting.android.opensdk.model.live.radio.CityList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 电台列表页
 */
public class RadioListActivity extends MyActivity implements OnRefreshLoadMoreListener {

	@FindViewId(id = R.id.refreshLayout)
	private MySmartRefreshLayout mRefreshLayout;
	
	@FindViewId(id = R.id.title)
	private TextView titleTv;

	//播放按钮相关的View
	@FindViewId(id = R.id.player)
	private CircleImageView playerImg;
	@FindViewId(id = R.id.srp_stroke_inner)
	private SimpleRoundProgress mSimpleRoundProgress;
	
	/**
	 * Drives both initData and onLoadMore, which compare it to the same literal titles; any other
	 * title is treated as a category list.
	 */
	private String title;

	/**
	 * Multi-type adapter over mRadioAdList; it is rebuilt only in initView, and every later change
	 * goes through notifyDataSetChanged.
	 */
	private BaseQuickAdapter<RadioItemAdBean, BaseViewHolder> mAdapter;
	@FindViewId(id = R.id.recycler)
	private RecyclerView recyclerView;

	// 上一个页面传递进来得广播category
	private String categoryId;

	// 电台类型 (-111代表其他分类) （-1 代表热门推荐）
	private int radioType = 0;

	/**
	 * mRadioList holds only radio rows, while mRadioAdList holds the same RadioItemBean objects
	 * plus ad entries, so a play flag set through either list shows in both.
	 */
	private List<RadioItemBean> mRadioList = new ArrayList<RadioItemBean>();
	private List<RadioItemAdBean> mRadioAdList = new ArrayList<>();

	// 页码
	private int pageNum = 0;

	// 每页条数
	private final int pageSize = 20;

	/**
	 * Set when a page returns fewer than pageSize radios, for example 13 < 20, and then onLoadMore
	 * sends no request.
	 */
	private boolean isNoMoreData = false;

	// 本地台省份信息
	private Province mProvince;
	private String localProvince;
	private String localCity;
	private City mCity;

	// 当前正在播放的名称
	private String playRadioName = "";
	/**
	 * Passed to mRefreshLayout.finish; onLoadMore sets it to 1, while onRefresh passes 0 directly.
	 */
	private int loadType;

	private BaseInformationAdLoadPositionStrategy<RadioItemAdBean> mInformationAdLoadPositionStrategy;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// initView must run before autoRefresh, because onRefresh uses the adapter and ad strategy
		// that initView creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radiolist);
		showCircleBtnView(playerImg,mSimpleRoundProgress);
		title = getIntent().getStringExtra("title");
		titleTv.setText(title);
		initView();

		mRefreshLayout.setOnRefreshLoadMoreListener(this);
		mRefreshLayout.autoRefresh();
	}

	private void initView() {
		initBtnView();
		initADInforView();

		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		mAdapter = new BaseMultiItemQuickAdapter<RadioItemAdBean, BaseViewHolder>(mRadioAdList) {
			{
				// View type 0 is a radio row and type 1 an ad row; these must match the getType
				// values set in addRadios and tested in isAd.
				addItemType(RadioItemAdBean.TYPE_ITEM, R.layout.item_info);
				addItemType(RadioItemAdBean.TYPE_AD, R.layout.view_admob_info);
			}

			@Override
			protected void convert(BaseViewHolder helper, RadioItemAdBean radioAd) {
				switch (helper.getItemViewType()) {
					case RadioItemAdBean.TYPE_ITEM:
						showItemView(helper, radioAd.getRadioItemBean());
						break;
					case RadioItemAdBean.TYPE_AD:
						showAdItemView(helper, radioAd.getAdMobGenInformation());
						break;
					default:
						break;
				}
			}
		};
		recyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void showItemView(BaseViewHolder helper, final RadioItemBean itemRadio) {
		// Captured at bind time and read later in the row click handler, so it can be -1 if the
		// holder has left the adapter.
		final int position = helper.getAdapterPosition();

		String playName = "";
		// A null or empty program name falls back to a fixed placeholder text.
		if (itemRadio.getRadio().getProgramName() != null && !"".equals(itemRadio.getRadio().getProgramName())) {
			playName = itemRadio.getRadio().getProgramName();
		} else {
			playName = "暂无节目信息";
		}
		BaseBitmap.displayLoadRound(mActivity, helper.getView(R.id.item_img), itemRadio.getRadio().getCoverUrlLarge(), R.mipmap.ic_bg_gray_loadfail, 4);
		helper.setText(R.id.item_title, itemRadio.getRadio().getRadioName() + "");
		helper.setText(R.id.item_intro, "正在播放:  " + playName);
		helper.setText(R.id.item_play_num, NumberUtils.numberCount(itemRadio.getRadio().getRadioPlayCount()) + "");
		ImageView play = helper.getView(R.id.player);
		play.setImageResource(itemRadio.isPlay() ? R.mipmap.ic_voice_play : R.mipmap.ic_voice_stop);
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a playing row pauses it. Otherwise every row's flag is cleared first, so
				// at most one row stays marked before this radio starts.
				if (itemRadio.isPlay()) {
					itemRadio.setPlay(!itemRadio.isPlay());
					xmPlayerManager.pause();
				} else {
					for (int i = 0; i < mRadioList.size(); i++) {
						mRadioList.get(i).setPlay(false);
					}
					itemRadio.setPlay(true);
					xmPlayerManager.playActivityRadio(itemRadio.getRadio());
				}
				MobclickAgent.onEvent(mActivity, "android_click_radiolist_playbtn");
				// Whichever branch ran, the radio id and cover are stored as the previous play
				// data and the player button and rows are redrawn.
				CachePreviousPlayData.saveRadio(itemRadio.getRadio().getDataId() + "", itemRadio.getRadio().getCoverUrlLarge());
				showPlayBtn();
				mAdapter.notifyDataSetChanged();
			}
		});

		helper.getView(R.id.item_rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//当前页面正在播放的话也是会走到详情页去的
				for (int i = 0; i < mRadioAdList.size(); i++) {
					// Ad entries carry no RadioItemBean, so only TYPE_ITEM rows are cleared.
					if (mRadioAdList.get(i).getType() == RadioItemAdBean.TYPE_ITEM) {
						mRadioAdList.get(i).getRadioItemBean().setPlay(false);
					}
				}
				//根据位置标记当前点击的Item
				if (position != -1 && position < mRadioAdList.size()) {
					// The row is marked only when the bound position still falls inside the list;
					// otherwise the click does nothing beyond clearing flags.
					mRadioAdList.get(position).getRadioItemBean().setPlay(true);
					mAdapter.notifyDataSetChanged();

					String radioId = itemRadio.getRadio().getDataId() + "";
					// Any detail screen already held by the activity manager is finished before a
					// new one is started with this radio's id.
					RadioPlayDetailActivity activity = (RadioPlayDetailActivity) MyActivityManager.getInstance().get(RadioPlayDetailActivity.class);
					if (activity != null) {
						activity.finish();
					}
					Intent intent = new Intent(mActivity, RadioPlayDetailActivity.class);
					intent.putExtra("intent_type", "radio");
					intent.putExtra("intent_id", radioId);
					mActivity.startActivity(intent);
				}
			}
		});
	}

	private void showAdItemView(BaseViewHolder helper, IADMobGenInformation informationAD) {
		// A null ad view leaves the container unchanged.
		View adView = informationAD.getInformationAdView();
		if (adView != null) {
				FrameLayout adContainer = helper.getView(R.id.ad_framelayout);
				// Rebinding the same ad returns early, so render is not repeated on every scroll.
				if (adContainer.getChildCount() > 0 && adContainer.getChildAt(0) == adView) {
					return;
				}
				if (adContainer.getChildCount() > 0) {
					adContainer.removeAllViews();
				}
				// A View can have only one parent, and addView throws IllegalStateException if the
				// ad view is still attached to a recycled container.
				if (adView.getParent() != null) {
					((ViewGroup) adView.getParent()).removeView(adView);
				}
				adContainer.addView(adView);
				informationAD.render();
		}
	}

	private void initBtnView() {
		if (xmPlayerManager.isPlaying()) {
			// playRadioName keeps its last value when nothing is playing; addRadios compares it
			// against each radio name.
			int currentIndex = xmPlayerManager.getCurrentIndex();
			// The track at the current index gives the name that addRadios compares against each
			// radio name to mark the row as playing.
			Track track = xmPlayerManager.getCommonTrackList().getTracks().get(currentIndex);
			playRadioName = track.getTrackTitle() + "";
		}

		String image = CachePreviousPlayData.getPlayerImage();
		BaseBitmap.displayLoad(mActivity, playerImg, image, R.mipmap.ic_default_player);
		showPlayBtn();

	}

	private void showPlayBtn() {
		// The cover is updated only while playing; otherwise the cached image set in initBtnView
		// stays.
		if (xmPlayerManager.isPlaying()) {
			int currentIndex = xmPlayerManager.getCurrentIndex();
			Track track = xmPlayerManager.getCommonTrackList().getTracks().get(currentIndex);
			BaseBitmap.displayLoad(mActivity, playerImg, track.getCoverUrlLarge(), R.mipmap.ic_default_player);
		}
	}

	@Override
	public void onRefresh(@NonNull RefreshLayout refreshLayout) {
		//重置
		mInformationAdLoadPositionStrategy.resetConfig();
		// The ad strategy is reset before the lists are cleared and reloaded, so ad placement
		// starts over with the new data.
		initData();
		// Called right after the requests are started, not from their callbacks, so the refresh
		// ends before the data arrives.
		mRefreshLayout.finish(0, true, false);
	}

	private void initData() {

		// Paging state and both lists are cleared first; the notify at the end shows an empty list
		// until a callback adds rows.
		pageNum = 0;
		isNoMoreData = false;
		mRadioList.clear();
		mRadioAdList.clear();

		// 省市信息
		localProvince = CacheAddressData.getProvince();
		localCity = CacheAddressData.getCity();

		// radioType 0 goes through the province chain, 1 and 3 are passed to getRadios, -1 is the
		// hot list and -111 is a category read from the intent_id extra.
		switch (title) {
			case "本地台":
				radioType = 0;
				getProvinceData();
				break;
			case "国家台":
				radioType = 1;
				getRadios(radioType);
				break;
			case "网络台":
				radioType = 3;
				getRadios(radioType);
				break;
			case "热门推荐":
				radioType = -1;
				getHotRecommendRadios();
				break;
			default:
				radioType = -111;
				categoryId = getIntent().getStringExtra("intent_id");
				pageNum = 0;
				getOtherRadios();
				break;
		}

		mAdapter.notifyDataSetChanged();
	}

	private void getOtherRadios() {
		// The page is increased before the request, so after initData the first call asks for page
		// 1; onError undoes the step.
		pageNum = pageNum + 1;
		Map<String, String> params = new HashMap<String, String>();
		//分类ID
		params.put("radio_category_id", categoryId + "");
		params.put("page", pageNum + "");
		params.put("count", pageSize + "");
		CommonRequest.getRadiosByCategory(params, new IDataCallBack<RadioListByCategory>() {
			@Override
			public void onSuccess(RadioListByCategory radioListByCategory) {
				List<Radio> radios = radioListByCategory.getRadios();
				if (radios.size() < pageSize) {
					isNoMoreData = true;
				} else {
					isNoMoreData = false;
				}
				//处理数据
				addRadios(radios);

			}

			@Override
			public void onError(int errorCode, String message) {
				pageNum--;
				PrintToastUtil.showToast("电台列表获取失败,错误码:" + errorCode);
			}
		});

	}

	/*
	 * 获取热门推荐列表
	 */
	private void getHotRecommendRadios() {
		// The hot list is one request for 100 ranked radios with no page, and onLoadMore never
		// fetches more of it.
		isNoMoreData = false;
		Map<String, String> params = new HashMap<String, String>();
		// 排行数
		params.put("radio_count", "100");
		CommonRequest.getRankRadios(params, new IDataCallBack<RadioList>() {

			@Override
			public void onSuccess(@Nullable RadioList object) {

				List<Radio> radios = object.getRadios();
				addRadios(radios);
			}

			@Override
			public void onError(int i, String s) {
				PrintToastUtil.showToast("电台列表获取失败");
			}
		});

	}

	/*
	 * 获取电台数据
	 */
	private void getRadios(int type) {
		pageNum = pageNum + 1;
		Map<String, String> params = new HashMap<String, String>();
		// 1：国家台、2：省市台、3：网络台
		params.put("radio_type", type + "");
		// The province code is added only for type 2; the shown callers pass 1 or 3.
		if (type == 2) {
			params.put("province_code", mProvince.getProvinceCode() + "");
		}
		params.put("page", pageNum + "");
		params.put("count", pageSize + "");
		CommonRequest.getRadios(params, new IDataCallBack<RadioList>() {

			@Override
			public void onSuccess(@Nullable RadioList object) {

				List<Radio> radios = object.getRadios();
				if (radios.size() < pageSize) {
					isNoMoreData = true;
				} else {
					isNoMoreData = false;
				}
				//处理数据
				addRadios(radios);
			}

			@Override
			public void onError(int errorCode, String message) {
				pageNum--;
				PrintToastUtil.showToast("数据获取失败,错误码:" + errorCode);
			}
		});
	}


	/**************************************************
	 * 获取省市数据
	 ***************************************************/
	private void getProvinceData() {
		// Starts the local chain: a matching province leads to getCityData, then
		// getLocalCityRadio. No match ends the chain, leaving mCity null.
		CommonRequest.getProvinces(null, new IDataCallBack<ProvinceList>() {

			@Override
			public void onSuccess(@Nullable ProvinceList object) {

				for (int i = 0; i < object.getProvinceList().size(); i++) {
					// The match uses contains, so a cached name that includes the SDK province
					// name matches; the loop stops at the first hit.
					if (localProvince.contains(object.getProvinceList().get(i).getProvinceName())) {
						mProvince = object.getProvinceList().get(i);
						getCityData(mProvince, localCity);
						break;
					}
				}
			}

			@Override
			public void onError(int errorCode, String s) {
				PrintToastUtil.showToast("数据获取失败,错误码:" + errorCode);
			}
		});
	}

	/**
	 * localCity shadows the field of the same name; the mCity field is assigned inside the
	 * callback.
	 */
	private void getCityData(Province province, String localCity) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("province_code", province.getProvinceCode() + "");
		CommonRequest.getCitys(params, new IDataCallBack<CityList>() {

			@Override
			public void onSuccess(@Nullable CityList object) {

				// This loop has no break, so each matching city starts its own radio request and
				// advances pageNum.
				for (int i = 0; i < object.getCities().size(); i++) {
					if (localCity.contains(object.getCities().get(i).getCityName())) {
						mCity = object.getCities().get(i);
						//根据城市获取本地台信息
						getLocalCityRadio(mCity);
					}
				}
			}

			@Override
			public void onError(int errorCode, String s) {
				PrintToastUtil.showToast("数据获取失败,错误码:" + errorCode);
			}
		});
	}

	/**************************************************
	 * 获取省市数据 end
	 ***************************************************/

	/*
	 * 根据城市获取本地台信息
	 */
	private void getLocalCityRadio(City city) {
		// With no matched city, for example before the province chain finishes, nothing is
		// requested and pageNum stays unchanged.
		if (city != null) {
			pageNum = pageNum + 1;
			Map<String, String> params = new HashMap<String, String>();
			params.put("city_code", city.getCityCode() + "");
			params.put("page", pageNum + "");
			params.put("count", pageSize + "");
			CommonRequest.getRadiosByCity(params, new IDataCallBack<RadioList>() {

				@Override
				public void onSuccess(@Nullable RadioList object) {

					List<Radio> radios = object.getRadios();
					if (radios.size() < pageSize) {
						isNoMoreData = true;
					} else {
						isNoMoreData = false;
					}
					addRadios(radios);
				}

				@Override
				public void onError(int errorCode, String s) {
					pageNum--;
					PrintToastUtil.showToast("数据获取失败");
				}
			});
		}
	}

	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
		loadType = 1;
		// Load-more sends a request only while more pages may exist. finish then gets the flag as
		// it stood before this request's reply, since the callbacks run later.
		if (!isNoMoreData) {
			switch (title) {
				case "本地台":
					getLocalCityRadio(mCity);
					break;
				case "国家台":
					getRadios(radioType);
					break;
				case "网络台":
					getRadios(radioType);
					break;
				case "热门推荐":
					break;
				default:
					getOtherRadios();
					break;
			}
		}
		mRefreshLayout.finish(loadType, true, isNoMoreData);
	}

	private void addRadios(List<Radio> radios) {

		// Each radio becomes one RadioItemBean, marked as playing when its name equals
		// playRadioName, and one TYPE_ITEM wrapper around the same bean.
		for (int i = 0; i < radios.size(); i++) {
			RadioItemBean radioItemBean = new RadioItemBean();
			radioItemBean.setPlay(false);
			radioItemBean.setRadio(radios.get(i));
			mRadioList.add(radioItemBean);
			if (radios.get(i).getRadioName().equals(playRadioName)) {
				radioItemBean.setPlay(true);
			}

			RadioItemAdBean radioItemAdBean = new RadioItemAdBean();
			radioItemAdBean.setRadioItemBean(radioItemBean);
			radioItemAdBean.setType(RadioItemAdBean.TYPE_ITEM);
			mRadioAdList.add(radioItemAdBean);
		}
		// The strategy gets the whole adapter list, not just the new page, and inserts ad entries
		// into it.
		mInformationAdLoadPositionStrategy.loadAd(mRadioAdList);
	}

	private void initADInforView() {
		//偏移型的
		mInformationAdLoadPositionStrategy = new OffsetInformationAdLoadPositionStrategy.Builder<RadioItemAdBean>(mActivity, new InformationAdDelegate<RadioItemAdBean>() {
			@Override
			public void onRenderUI() {
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public boolean isAd(RadioItemAdBean entity) {
				return entity.getType() == RadioItemAdBean.TYPE_AD;
			}

			@Override
			public RadioItemAdBean createAdItemBean(IADMobGenInformation ad) {
				return new RadioItemAdBean(ad);
			}

			@Override
			public void releaseAd(RadioItemAdBean entity) {
				entity.getAdMobGenInformation().destroy();
			}

			@Override
			public void closeAd(IADMobGenInformation ad) {
				ad.destroy();
			}
		}).setInformationAdType(0)
				.setInitLastPos(-1)
				.setShowClose(true) //开启关闭广告
				.setAdOffset(5)
				.build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the player button when coming back, for example from the detail screen. Rows
		// are re-marked from playRadioName only on the next fetch.
		mAdapter.notifyLoadMoreToLoading();
		initBtnView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the strategy's ads when the screen closes.
		if(mInformationAdLoadPositionStrategy != null){
			mInformationAdLoadPositionStrategy.destroy();
		}
		MobclickAgent.onEvent(mActivity, "android_click_radiolist_back");
	}
}
