package com.obdera.g12e.open.ui;

import android.support.v4.view.bi;

/**
 * All three callbacks are empty; page changes trigger nothing.
 */
class GuidePageChangeListener implements bi {
	final GuideActivity	activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int value) {
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	@Override
	public void b(int value) {
	}
}
