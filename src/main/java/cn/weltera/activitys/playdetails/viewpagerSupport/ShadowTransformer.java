/*
 * Scales banner cards while a ViewPager scrolls, and tells the album play activity which track to
 * play once a page is selected. The constructor registers the object as the pager's page-change
 * listener. onPageScrolled works out which card is being left and which is being approached. It
 * resets the first card to scale 1 and grows the second towards 1.4 as the swipe advances.
 */
package cn.weltera.activitys.playdetails.viewpagerSupport;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.weltera.activitys.playdetails.AlbumPlayDetailActivity;

/**
 * cardView transform
 * 滑动效果
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
	private ViewPager mViewPager;
	private CardAdapter mAdapter;
	/**
	 * Offset from the previous scroll callback, used to tell the swipe direction.
	 */
	private float mLastOffset;
	private boolean mScalingEnabled = false;
	private AlbumPlayDetailActivity mActivity;

	public ShadowTransformer(AlbumPlayDetailActivity mActivity, ViewPager viewPager, CardAdapter adapter) {
		this.mActivity = mActivity;
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		mAdapter = adapter;
	}

	/**
	 * Animates the current card to scale 1.4 for either argument, then records the flag.
	 */
	public void enableScaling(boolean enable) {
		// grow main card
		int currentItem = mViewPager.getCurrentItem();
		ImageView currentCard = mAdapter.getImageViewAt(currentItem);

		if (currentCard != null) {
			currentCard.animate().scaleY(1 + 0.4f);
			currentCard.animate().scaleX(1 + 0.4f);
		}

		mScalingEnabled = enable;
	}

	@Override
	public void transformPage(View page, float position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		int realCurrentPosition ;
		int nextPosition ;
		float realOffset ;
		// A falling offset means a swipe back. For example, at position 2 with the offset moving
		// from 0.6 to 0.3, the current card is 3, the next is 2 and realOffset is 0.7, so card 2
		// is scaled to 1 + 0.4 × 0.7 = 1.28.
		boolean goingLeft = mLastOffset > positionOffset;

		// If we're going backwards, onPageScrolled receives the last position
		// instead of the current one
		if (goingLeft) {
			realCurrentPosition = position + 1;
			nextPosition = position;
			realOffset = 1 - positionOffset;
		} else {
			nextPosition = position + 1;
			realCurrentPosition = position;
			realOffset = positionOffset;
		}

		// Avoid crash on overscroll
		if (nextPosition > mAdapter.getCount() - 1
				|| realCurrentPosition > mAdapter.getCount() - 1) {
			return;
		}

		ImageView currentCard = mAdapter.getImageViewAt(realCurrentPosition);

		if (currentCard != null) {
			// The factor is 0.0, so the card being left is set to exactly 1.
			currentCard.setScaleX((float) (1 + 0.0 * (1 - realOffset)));
			currentCard.setScaleY((float) (1 + 0.0 * (1 - realOffset)));
		}

		ImageView nextCard = mAdapter.getImageViewAt(nextPosition);

		// We might be scrolling fast enough so that the next (or previous) card
		// was already destroyed or a new card hasn't been created yet
		if (nextCard != null) {
			nextCard.setScaleX((float) (1 + 0.4 * (realOffset)));
			nextCard.setScaleY((float) (1 + 0.4 * (realOffset)));
		}

		// Saved so the next callback can compare against it and detect the direction.
		mLastOffset = positionOffset;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// The page index is passed straight through as the track index.
		mActivity.changePlayTrack(position);

	}

}
