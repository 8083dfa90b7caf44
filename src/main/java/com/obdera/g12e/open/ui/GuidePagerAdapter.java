package com.obdera.g12e.open.ui;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Serves the activity's pageViews list, using each page view as its own page object.
 */
class GuidePagerAdapter extends android.support.v4.view.x {
	final GuideActivity	activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public int a() {
		return activity.pageViews.size();
	}

	@Override
	public Object a(View container, int position) {
		((ViewPager) container).addView(
				(View) activity.pageViews.get(position), 0);
		return activity.pageViews.get(position);
	}

	@Override
	public void a(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void a(View container) {
	}

	@Override
	public void a(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageViews
				.get(position));
	}

	@Override
	public boolean a(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable b() {
		// Returns null, so no adapter state is saved.
		return null;
	}

	@Override
	public void b(View container) {
	}
}
