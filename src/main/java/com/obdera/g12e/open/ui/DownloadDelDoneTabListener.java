/*
 * Switches the download-management screen to its downloaded tab: sets buttonStatus to 1 so a later
 * delete reloads the downloaded list, highlights this tab and greys the other, swaps the tab
 * background, clears the selection and shows the downloaded courses.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

import com.obdera.g12e.open.R;

class DownloadDelDoneTabListener implements View.OnClickListener {
	final DownloadDelActivity	activity;

	DownloadDelDoneTabListener(DownloadDelActivity activity) {
		this.activity = activity;
	}

	/**
	 * 已下载
	 */
	@Override
	public void onClick(View v) {
		activity.buttonStatus = 1;
		activity.downloadingTab
				.setTextColor(activity.getResources().getColor(
						R.color.color_999999));
		activity.downloadedTab
				.setTextColor(activity.getResources().getColor(
						R.color.white));
		activity.tabLayout
				.setBackgroundResource(R.drawable.download_right_button);
		activity.selectedIds.clear();
		activity.showDownloadedCourses();
	}
}
