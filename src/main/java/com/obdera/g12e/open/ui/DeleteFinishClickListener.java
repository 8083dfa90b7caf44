/*
 * Closes the delete screen by calling finish on the DownloadDelActivity given at construction when
 * the view is clicked.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

/**
 * 删除返回点击事件
 *
 */
class DeleteFinishClickListener implements View.OnClickListener {

    final DownloadDelActivity activity;

    DeleteFinishClickListener(DownloadDelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
