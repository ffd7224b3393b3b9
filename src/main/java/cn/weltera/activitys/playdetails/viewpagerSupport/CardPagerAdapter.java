/*
 * Pages a list of image URLs as rounded banner cards and keeps the ImageView of each live page so
 * ShadowTransformer can scale it. Items are added with addCardItem. instantiateItem fills the
 * matching slot in mViews, and destroyItem clears it.
 */
package cn.weltera.activitys.playdetails.viewpagerSupport;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.weltera.R;

import com.android.baseLib.BaseActivity;
import com.android.baseLib.bitmap.BaseBitmap;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

	/**
	 * Parallel to mViews: index i holds the URL for page i, and mViews holds that page's ImageView
	 * or null.
	 */
	private List<String> urlStrList = new ArrayList<String>();
	private List<ImageView> mViews;
	private float mBaseElevation;
	private BaseActivity mActivity;

	public CardPagerAdapter(BaseActivity mActivity) {
		mViews = new ArrayList<>();
		this.mActivity = mActivity;
	}

	public void addCardItem(String imageUrl) {
		// Reserves a null slot so instantiateItem can set it by position; both lists must grow
		// together.
		mViews.add(null);
		urlStrList.add(imageUrl);
	}

	@Override
	public float getBaseElevation() {
		return mBaseElevation;
	}

	@Override
	public ImageView getImageViewAt(int position) {
		return mViews.get(position);
	}

	@Override
	public int getCount() {
		return urlStrList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// The key that instantiateItem returns is the inflated view itself.
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(container.getContext())
				.inflate(R.layout.item_banner_cardimager, container, false);

		container.addView(view);
		ImageView imgView = view.findViewById(R.id.img_logo);
		BaseBitmap.displayLoadRound(mActivity, imgView, urlStrList.get(position), R.mipmap.ic_bg_gray_loadfail, 4);
		mViews.set(position, imgView);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Clearing the slot makes getImageViewAt return null for destroyed pages, which callers
		// check before scaling.
		mViews.set(position, null);
	}

}
