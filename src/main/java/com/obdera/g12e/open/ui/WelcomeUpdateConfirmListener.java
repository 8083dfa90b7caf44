/*
 * Starts the new-version download after the user confirms the update dialog, closing both dialogs
 * first.
 */
package com.obdera.g12e.open.ui;

import android.content.DialogInterface;

import com.obdera.lib.log.Logger;

/**
 * 更新确认对话框事件
 * 
 */
class WelcomeUpdateConfirmListener implements DialogInterface.OnClickListener {
	/** 欢迎界面 */
	final WelcomeActivity activity;

	WelcomeUpdateConfirmListener(WelcomeActivity activity) { this.activity = activity; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updateDialog.dismiss();
		dialog.cancel();
		// This progress dialog is dismissed later by WelcomeHandler on codes 1 to 4.
		activity.showProgress("正在下载新版本，请稍后...");
		Logger.log("starting loading apk file from server bec updateing.");
		activity.updateChecker.downloadApk();

	}
}
