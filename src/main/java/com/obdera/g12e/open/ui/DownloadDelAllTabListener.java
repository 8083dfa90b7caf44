/*
 * Switches the download-management screen to its downloading tab: sets buttonStatus to 0,
 * highlights this tab and greys the other, swaps the tab background, drops the selection and shows
 * the downloading courses.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

import com.obdera.g12e.open.R;

class DownloadDelAllTabListener implements View.OnClickListener {
	final DownloadDelActivity	activity;

	DownloadDelAllTabListener(DownloadDelActivity activity) {
		this.activity = activity;
	}

	/**
	 * 正在下载
	 */
	@Override
	public void onClick(View v) {
		activity.buttonStatus = 0;
		activity.downloadingTab
				.setTextColor(activity.getResources().getColor(
						R.color.white));
		activity.downloadedTab
				.setTextColor(activity.getResources().getColor(
						R.color.color_999999));
		activity.tabLayout
				.setBackgroundResource(R.drawable.download_left_button);
		// Cleared so ids gathered on the other tab do not carry over into the next delete.
		activity.selectedIds.clear();
		activity.showDownloadingCourses();
	}
}
