/*
 * Drives the welcome screen's startup flow by message code. Code 0 checks storage and network,
 * then either starts a version check or moves on. Codes 1 to 4 handle the install, failure,
 * update-offer and up-to-date outcomes, and codes 1, 2, 3 and 4 all dismiss the progress dialog
 * shown earlier.
 */
package com.obdera.g12e.open.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.log.Logger;
import com.obdera.common.widget.ToastUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.SdCardUtil;

/**
 * 
 * WelcomeHandler
 * 
 */
class WelcomeHandler extends Handler {
	/** 欢迎界面 */
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (SdCardUtil.isMounted()) {
					// A version check runs only with an available, non-mobile network; otherwise
					// the user is told the app is current and moves on.
					if (NetworkUtil.isNetworkAvailable(activity.self) && !NetworkUtil.isMobileNetwork(activity.self)) {
						activity.showProgress("正在检测版本，请稍后...");
						activity.updateChecker.checkVersion("YOUR_UPDATE_APP_KEY");
					} else {
						ToastUtil.show(activity.self,"已经是最新版本");
						activity.enterNextScreen();
					}
				} else {
					Logger.log("请插入sdcard");
					activity.showNoSdDialog();
				}
				break;
			case 1:
				activity.dismissProgress();
				activity.updateChecker.installApk();
				break;
			case 2:
				activity.dismissProgress();
				ToastUtil.show(activity.self, "新版本更新失败");
				activity.enterNextScreen();
				break;
			case 3:
				activity.dismissProgress();
				// The update description is read from the "info" CharSequence in the message's
				// Bundle.
				CharSequence result = msg.getData().getCharSequence("info");
				activity.showUpdateDialog(result);
				break;
			case 4:
				ToastUtil.show(activity.self, "已经是最新版本");
				activity.enterNextScreen();
				// Here the next screen is entered before the progress dialog is dismissed.
				activity.dismissProgress();
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
