/*
 * Turns download result messages into UI on the About screen: both known codes hide the loading
 * indicator, then code 1 installs the package and code 2 shows a failure toast; other codes do
 * nothing extra.
 */
package com.obdera.g12e.open.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.common.widget.ToastUtil;

class AboutDownloadHandler extends Handler {
	final AboutActivity	activity;

	AboutDownloadHandler(AboutActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// download succeeded
		case 1:
			activity.hideLoading();
			activity.installApk();
			break;
		// download failed
		case 2:
			activity.hideLoading();
			ToastUtil.show(activity.getApplicationContext(), "下载失败");
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
