/*
 * Clears play history: for each course in records it asks downloadManager to reset that course's
 * play state, then reloads records so the list shows the reset.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

import com.obdera.g12e.open.model.Course;

class HistoryClearListener implements View.OnClickListener {
	final HistoryActivity	activity;

	HistoryClearListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.records != null) {
			int size = activity.records.size();
			for (int i = 0; i < size; i++)
				try {
					activity.downloadManager.resetPlayState(
							((Course) activity.records
									.get(i))
									.getCourseId(),
							((Course) activity.records
									.get(i))
									.getSubjectId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			activity.loadRecords();
		}
	}
}
