/*
 * Page-change callback for the guide pager whose three methods all do nothing, so scrolling or
 * selecting guide pages triggers no extra behaviour.
 */
package com.obdera.g12e.open.ui;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideActivity	activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int value) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int value) {
	}
}
