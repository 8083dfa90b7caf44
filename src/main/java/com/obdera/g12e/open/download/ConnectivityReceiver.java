package com.obdera.g12e.open.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obdera.g12e.open.R;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.common.widget.ToastUtil;

class ConnectivityReceiver extends BroadcastReceiver {
	final DownloadService service;

	ConnectivityReceiver(DownloadService downloadService) {

		service = downloadService;
	}

	/**
	 * Stops the current download, empties the queue and broadcasts "downloadUpdate" with cmd 0 in
	 * two cases: connectivity is lost, or the connection is not wifi while "play_2g" is not set.
	 */
	public void onReceive(Context context, Intent intent) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (service.app.getCurrentCourse() != null) {
				service.stopCurrentDownload();
				Intent updateIntent = new Intent();
				updateIntent.setAction("downloadUpdate");
				updateIntent.putExtra("cmd", 0);
				service.sendBroadcast(updateIntent);
				ToastUtil.show(context, service.getString(R.string.lecture_conn_exception));
			}
		} else {
			SharedPreferences preferences = service.getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			boolean play2g = preferences.getBoolean("play_2g", false);
			// The "play_2g" flag defaults to false, so by default a non-wifi connection
			// interrupts downloading.
			if ((!NetworkUtil.isWifi(context)) && (!play2g) && (service.app.getCurrentCourse() != null)) {
				service.stopCurrentDownload();
				Intent updateIntent = new Intent();
				updateIntent.setAction("downloadUpdate");
				updateIntent.putExtra("cmd", 0);
				service.sendBroadcast(updateIntent);
				ToastUtil.show(context, "您目前处于非WIFI环境，请开启WIFI或在设置界面设置");
			}
		}

	}
}
