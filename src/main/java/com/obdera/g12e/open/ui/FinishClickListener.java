/*
 * Closes the download screen by calling finish on the DownloadActivity given at construction.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

/**
 * 返回点击事件
 *
 */
class FinishClickListener implements View.OnClickListener {

    final DownloadActivity activity;

    FinishClickListener(final DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
