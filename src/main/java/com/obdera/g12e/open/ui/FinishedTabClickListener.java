/*
 * Switches the download screen to the finished tab: sets buttonStatus to 1, which the item-click
 * and delete listeners read, makes this tab's text white and the other's tabSelectedText, sets the
 * indicator drawable and reloads the downloaded list.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

import com.obdera.g12e.open.R;

/**
 * 已完成标题点击事件
 *
 */
class FinishedTabClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    FinishedTabClickListener(final DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.buttonStatus = 1;
        activity.downloadingTab.setTextColor(activity.getResources().getColor(R.color.tabSelectedText));
        activity.downloadedTab.setTextColor(activity.getResources().getColor(R.color.white));
        activity.tabIndicator.setBackgroundResource(R.drawable.open_tab_pressed1);
        activity.showDownloadedCourses();
    }
}
