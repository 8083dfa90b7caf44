package com.obdera.g12e.open.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.g12e.open.model.Course;

public class DownloadDelActivity$DownloadReceiver extends BroadcastReceiver {

	final DownloadDelActivity activity;

	public DownloadDelActivity$DownloadReceiver(
			DownloadDelActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int cmd = intent.getIntExtra("cmd", -1);
		switch (cmd) {
		case -1:
			int index = intent.getIntExtra("index", 0);
			try {
				activity.idList.remove(String.valueOf(index));
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.buttonStatus == 0) {
				activity.reloadDownloading();
			} else {
				activity.showDownloadedCourses();
			}
			break;
		case 0:
			try {
				activity.idList.clear();
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.buttonStatus == 0) {
				activity.reloadDownloading();
			} else {
				activity.showDownloadedCourses();
			}
			break;
		case 4:
			index = intent.getIntExtra("index", 0);
			try {
				activity.idList.remove(String.valueOf(index));
				((Course) activity.courseMap.get(String.valueOf(index)))
						.setDownloadSize(((Course) activity.courseMap.get(String.valueOf(index)))
								.getSize());
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.buttonStatus == 0) {
				activity.reloadDownloading();
			} else {
				activity.showDownloadedCourses();
			}
			break;
		case 5:
			if (activity.progressEnabled) {
				try {

					int progress = intent.getIntExtra("downloadSize", 0);
					int max = intent.getIntExtra("size", 0);
					index = intent.getIntExtra("index", 0);
					if (activity.courseMap != null && activity.courseMap.get(String.valueOf(index)) != null) {
						((Course) activity.courseMap.get(String.valueOf(index))).setDownloadSize(progress);
						if (max != 0) {
							((Course) activity.courseMap.get(String.valueOf(index))).setSize(max);
						}
					}
					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;

		}
	}
}
