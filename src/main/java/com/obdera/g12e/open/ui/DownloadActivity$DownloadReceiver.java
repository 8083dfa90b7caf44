package com.obdera.g12e.open.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.g12e.open.model.Course;

/**
 * 下载页接收下载广播：进度(cmd 5)在列表静止时刷新，完成、失败和停止时重新显示当前标签
 */
public class DownloadActivity$DownloadReceiver extends BroadcastReceiver {

	final DownloadActivity activity;

	public DownloadActivity$DownloadReceiver(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int cmd = intent.getIntExtra("cmd", -1);
		if (cmd == 5) {
			Course course = activity.courseMap == null ? null
					: activity.courseMap.get(String.valueOf(intent.getIntExtra("index", 0)));
			if (activity.isScrollIdle && course != null) {
				course.setDownloadSize(intent.getIntExtra("downloadSize", 0));
				course.setSize(intent.getIntExtra("size", course.getSize()));
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			activity.showCurrentTab();
		}
	}
}
