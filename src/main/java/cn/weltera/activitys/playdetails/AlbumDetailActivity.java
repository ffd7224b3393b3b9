/*
 * Loads one album by the id in the launching intent, then fills a header with its cover, play
 * count, title, intro and track count, and builds a two-page pager. onCreate reads the id and
 * starts the batch request. Only a successful reply holding at least one album reaches
 * initViewHead, which creates the intro and program fragments, gives them their arguments and
 * wires the pager to a radio group. The radio group and the pager keep each other in step: a
 * checked button moves the pager, and a selected page checks the matching button.
 */
package cn.weltera.activitys.playdetails;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.weltera.R;
import cn.weltera.base.MyActivity;
import cn.weltera.http.Http4ParadigmBo;
import cn.weltera.http.ParadigmCallBack;
import cn.weltera.http.ParadigmResult;
import cn.weltera.utils.NumberUtils;

import com.android.baseLib.bitmap.BaseBitmap;
import com.android.baseLib.util.PrintToastUtil;
import com.android.baseLib.view.FindViewId;
import com.jaeger.library.StatusBarUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 专辑详情.
 */
public class AlbumDetailActivity extends MyActivity implements ViewPager.OnPageChangeListener{

	@FindViewId(id = R.id.img_bg) private ImageView imgBg;
	@FindViewId(id = R.id.img_logo) private ImageView logoImg;
	@FindViewId(id = R.id.tv_play_number) private TextView playNumberTv;
	@FindViewId(id = R.id.tv_title_name) private TextView titleNameTv;
	@FindViewId(id = R.id.tv_intro) private TextView introTv;

	@FindViewId(id = R.id.option) private RadioGroup radioGroup;
	@FindViewId(id = R.id.viewpager) private ViewPager viewPager;

	@FindViewId(id = R.id.tv_track_count) private TextView trackCountTv;

	/**
	 * Read from the "intent_id" extra and sent to getBatch as the "ids" value.
	 */
	private String albumId;
	private Album myAlbum;
	/**
	 * Pages in order, with index 0 the intro and index 1 the program list; the adapter reads this
	 * list directly, and both page/button switches rely on this order.
	 */
	private List<Fragment> fragmentList = new ArrayList<>();


	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_detail);
		StatusBarUtil.setDarkMode(mActivity);
		albumId = getIntent().getStringExtra("intent_id");
		initData(albumId);
	}

	private void initData(String id) {
		Map<String, String> map = new HashMap<>();
		// Appending "" turns a null id into the text "null" rather than storing a null map value.
		map.put("ids", id + "");
		CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
			@Override
			public void onSuccess(@Nullable BatchAlbumList batchAlbumList) {
				// Only the first album of the reply is used; an empty list leaves the screen
				// unfilled and shows no message.
				if (batchAlbumList.getAlbums().size() > 0) {
					myAlbum = batchAlbumList.getAlbums().get(0);
					initViewHead(myAlbum);
				}
			}

			@Override
			public void onError(int i, String s) {
				PrintToastUtil.showToast("数据获取失败");
			}
		});
	}

	private AlbumProgramFragment mProgramFragment;

	private AlbumIntroFragment mIntroFragment;

	private void updata4paradigm(Album album) {
		// The report's result is not used, since the callback body is empty.
		Http4ParadigmBo._4paradigmDataUpdata(album, "YOUR_PARADIGM_ID", new ParadigmCallBack() {
			@Override
			public void onSuccess(int id, ParadigmResult result) {
			}
		});
	}

	private void initViewHead(Album album) {
		updata4paradigm(album);
		mIntroFragment = new AlbumIntroFragment();
		Bundle bundle = new Bundle();
		bundle.putString("intent_intro", album.getAlbumIntro() + "");
		mIntroFragment.setArguments(bundle);

		mProgramFragment = new AlbumProgramFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("intent_track_count", album.getIncludeTrackCount() + "");
		bundle1.putString("intent_id", album.getId() + "");
		mProgramFragment.setArguments(bundle1);

		// The program fragment is handed the activity's xmPlayerManager rather than getting one of
		// its own.
		mProgramFragment.setXmPlayerManager(xmPlayerManager);

		fragmentList.add(mIntroFragment);
		fragmentList.add(mProgramFragment);

		radioGroup.setOnCheckedChangeListener(mCheckChangedListener);
		radioGroup.check(R.id.rb_program);
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(this);
		// Keeps as many off-screen pages as the radio group has children, so a page swiped away is
		// not torn down.
		viewPager.setOffscreenPageLimit(radioGroup.getChildCount());
		viewPager.setCurrentItem(1);

		if (album != null) {
			BaseBitmap.showBlurTransformation(mActivity, imgBg, album.getCoverUrlLarge());

			playNumberTv.setText(NumberUtils.numberCount(album.getPlayCount()) + "");
			BaseBitmap.displayLoadRound(mActivity, logoImg, album.getCoverUrlMiddle(), R.mipmap.ic_bg_gray_loadfail, 4);
			titleNameTv.setText(album.getAlbumTitle() + "");

			introTv.setText(album.getAlbumIntro() + "");

			// Builds text such as "共12集" for an album of 12 tracks.
			trackCountTv.setText("共" + album.getIncludeTrackCount() + "集");
		}
	}

	/**
	 * Count and order of pages come straight from fragmentList.
	 */
	private class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override public int getCount() {
			return fragmentList.size();
		}

		@NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		/**
		 * POSITION_NONE makes the pager drop and re-instantiate every page whenever
		 * notifyDataSetChanged runs.
		 */
		@Override public int getItemPosition(@NonNull Object object) {
			return POSITION_NONE;
		}
	}

	@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Only positions 0 and 1 map to buttons, and any other position does nothing; checking a
	 * button fires mCheckChangedListener, which asks for the page that is already current.
	 */
	@Override public void onPageSelected(int position) {
		switch (position) {
		case 0:
			radioGroup.check(R.id.rb_intro);
			break;
		case 1:
			radioGroup.check(R.id.rb_program);
			break;
		}
	}

	@Override public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Mirrors onPageSelected: rb_intro scrolls to page 0 and rb_program to page 1, both with
	 * animation.
	 */
	private RadioGroup.OnCheckedChangeListener mCheckChangedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_intro:
				viewPager.setCurrentItem(0, true);
				break;
			case R.id.rb_program:
				viewPager.setCurrentItem(1, true);
				break;
			}
		}
	};

	@Override protected void onResume() {
		super.onResume();
	}
}
