/*
 * Opens the delete screen from the download screen, passing the current tab as the int extra
 * "buttonStatus". When downloadedCourses is null or empty it shows the please-download toast and
 * opens nothing; this check reads downloadedCourses on either tab.
 */
package com.obdera.g12e.open.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.g12e.open.R;
import com.obdera.common.widget.ToastUtil;

/**
 * 删除点击事件
 *
 */
class OpenDeleteClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    OpenDeleteClickListener(final DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.downloadedCourses == null || activity.downloadedCourses.size() == 0) {
            ToastUtil.show(activity.context, R.string.download_please_download);
        } else {
            Intent intent = new Intent(activity.context, DownloadDelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("buttonStatus", activity.buttonStatus);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

    }
}
