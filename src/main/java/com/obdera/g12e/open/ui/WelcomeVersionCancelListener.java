/*
 * Handles declining a version update on the welcome screen: a forced update ends the app, and an
 * optional one goes on to the next screen.
 */
package com.obdera.g12e.open.ui;

import android.content.DialogInterface;

import com.obdera.common.widget.ToastUtil;

/**
 * 取消版本更新事件
 * 
 */
class WelcomeVersionCancelListener implements DialogInterface.OnClickListener {
	/** 欢迎界面 */
	final WelcomeActivity activity;

    WelcomeVersionCancelListener(WelcomeActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.updateDialog.cancel();
		// The string "1" is compared first, so a null forceUpdate is treated as not forced.
		if ("1".equals(activity.updateChecker.getForceUpdate())) {
			ToastUtil.show(activity.self, "请使用新版本");
			activity.finish();
			// finish runs before the process is killed.
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			activity.enterNextScreen();
		}
	}
}
