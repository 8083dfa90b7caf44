/*
 * Handles the confirm button of the about screen's dialog: it closes the dialog, shows loading,
 * then asks the activity to start its download thread.
 */
package com.obdera.g12e.open.ui;

import android.content.DialogInterface;

/**
 * 对话框点击事件
 * 
 */
class AboutDialogListener implements DialogInterface.OnClickListener {

	/** 关于界面 */
	final AboutActivity activity;
    
    AboutDialogListener(AboutActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The loading indicator is shown before the thread starts, so it is visible for the whole
		// download.
		activity.showLoading();
		activity.startDownloadThread();
	}
}
