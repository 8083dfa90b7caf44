/*
 * Ties the activity's progressEnabled flag to the list's scroll state: a touch scroll sets it
 * false and reaching idle sets it true.
 */
package com.obdera.g12e.open.ui;

import android.widget.AbsListView;

class DownloadDelScrollListener implements AbsListView.OnScrollListener {
	final DownloadDelActivity	activity;

	DownloadDelScrollListener(DownloadDelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling matches neither branch, so the flag keeps its last value until the list settles
		// to idle.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			activity.progressEnabled = false;
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			activity.progressEnabled = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
