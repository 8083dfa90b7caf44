/*
 * Closes the download-management screen by finishing its activity when the close control is
 * clicked.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

class DownloadDelCloseListener implements View.OnClickListener {
	final DownloadDelActivity	activity;

	DownloadDelCloseListener(DownloadDelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
