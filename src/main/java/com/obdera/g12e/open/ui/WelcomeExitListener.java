/*
 * Ends the app from the welcome screen's exit dialog by closing the dialog and killing the current
 * process.
 */
package com.obdera.g12e.open.ui;

import android.content.DialogInterface;

/**
 * 退出确定事件
 * 
 */
class WelcomeExitListener implements DialogInterface.OnClickListener {
	/** 欢迎界面 */
	final WelcomeActivity activity;

	WelcomeExitListener(WelcomeActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The process is killed outright, so no later lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
