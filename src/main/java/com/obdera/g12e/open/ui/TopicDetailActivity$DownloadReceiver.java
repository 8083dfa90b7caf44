package com.obdera.g12e.open.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.g12e.open.model.Course;

/**
 * Applies download broadcasts to the topic list. Each branch catches its own exceptions, such as a
 * missing adapter or map entry, so one bad broadcast only logs.
 */
public class TopicDetailActivity$DownloadReceiver extends BroadcastReceiver {
	final TopicDetailActivity	activity;

	public TopicDetailActivity$DownloadReceiver(
				TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without a cmd extra defaults to -1 and is handled as a single removal.
		int cmd = intent.getIntExtra("cmd", -1);
		int courseId = intent.getIntExtra("index", 0);
		switch (cmd) {
		// one download removed
		case -1:
			try {
				activity.pendingIds.remove(String.valueOf(courseId));
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// all downloads removed
		case 0:
			try {
				activity.pendingIds.clear();
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// download finished
		case 4:
			try {
				// The completed size is copied into the download size, so the course shows as
				// fully downloaded.
				activity.pendingIds.remove(String.valueOf(courseId));
				((Course) activity.downloadMap.get(String
						.valueOf(courseId))).setDownloadSize(
						((Course) activity.downloadMap.get(String
								.valueOf(courseId))).getSize());
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// download progress
		case 5:
			if (activity.canLoadMore) {
				try {
					int downloadSize = intent.getIntExtra(
							"downloadSize", 0);
					int size = intent.getIntExtra("size", 0);
					if ((activity.downloadMap != null)
							&& (activity.downloadMap
									.get(String.valueOf(courseId)) != null)) {
						((Course) activity.downloadMap.get(String
								.valueOf(courseId)))
								.setDownloadSize(downloadSize);
						// A size of 0 keeps the previously known total.
						if (size != 0) {
							((Course) activity.downloadMap.get(String
									.valueOf(courseId)))
									.setSize(size);
						}
					}
					if (activity.adapter != null)
						activity.adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
}
