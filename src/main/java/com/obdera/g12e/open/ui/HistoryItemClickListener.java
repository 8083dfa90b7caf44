/*
 * Opens the player for a tapped history entry, gating playback on the network. The course's
 * download state from downloadManager is stored in activity.index and passed on to openPlayer.
 */
package com.obdera.g12e.open.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.g12e.open.model.Course;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryActivity	activity;

	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.index = activity.downloadManager.queryIsDownload(
				((Course) activity.records.get(position))
						.getSubjectId(),
				((Course) activity.records.get(position))
						.getCourseId());
		@SuppressWarnings("deprecation")
		SharedPreferences settings = activity.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		// Written by the settings switch; it defaults to false, so off Wi-Fi the alert appears
		// until the user turns it on.
		boolean play2g = settings.getBoolean("play_2g", false);

		// A state of 2 plays with no network check; otherwise Wi-Fi plays, and off Wi-Fi it plays
		// only when play_2g is true, else an alert shows and nothing opens.
		if (activity.index == 2)
			activity.openPlayer(
					activity.index,
					(Course) activity.records.get(position));
		else if (NetworkUtil.isWifi(activity))
			activity.openPlayer(
					activity.index,
					(Course) activity.records.get(position));
		else if (!play2g) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder.setMessage("您目前处于非WIFI环境，请开启WIFI或在设置界面设置");
			builder.setPositiveButton("确定", null);
			builder.show();
		} else {
			activity.openPlayer(
					activity.index,
					(Course) activity.records.get(position));
		}
	}
}
