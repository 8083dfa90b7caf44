/*
 * Serves the guide activity's pageViews list to a ViewPager: each page's key object is the View
 * itself, added to the container at index 0 when instantiated and removed when destroyed. The page
 * count is the list size, and saving and restoring state do nothing.
 */
package com.obdera.g12e.open.ui;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends android.support.v4.view.PagerAdapter {
	final GuideActivity	activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(
				(View) activity.pageViews.get(position), 0);
		// Returning the View as the key is what lets the identity check in isViewFromObject match
		// it.
		return activity.pageViews.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageViews
				.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Null means no adapter state is kept across recreation.
		return null;
	}

	@Override
	public void finishUpdate(View container) {
	}
}
