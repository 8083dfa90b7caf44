/*
 * Switches the download screen to the downloading tab: sets buttonStatus to 0, which the
 * item-click and delete listeners read, makes this tab's text white and the other's
 * tabSelectedText, sets the indicator drawable and reloads the downloading list.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

import com.obdera.g12e.open.R;

/**
 * 下载中标题点击事件
 *
 */
class DownloadingTabClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    DownloadingTabClickListener(final DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.buttonStatus = 0;
        activity.downloadingTab.setTextColor(activity.getResources().getColor(R.color.white));
        activity.downloadedTab.setTextColor(activity.getResources()
                .getColor(R.color.tabSelectedText));
        activity.tabIndicator.setBackgroundResource(R.drawable.open_tab_pressed);
        activity.showDownloadingCourses();
    }
}
