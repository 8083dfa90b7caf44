/*
 * Deletes courses shown on the download-management screen. With no courses in courseMap it only
 * shows a prompt toast. Otherwise it adds the id of every course in courseList to selectedIds, and
 * for each id deletes the saved directory and download record and zeroes the course's download
 * fields. Afterwards the selection is cleared, the adapter refreshed and the current tab's list
 * reloaded.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

import com.obdera.lib.util.FileUtil;
import com.obdera.common.widget.ToastUtil;
import com.obdera.g12e.open.R;
import com.obdera.g12e.open.model.Course;

class DownloadDelDeleteListener implements View.OnClickListener {
	final DownloadDelActivity	activity;

	DownloadDelDeleteListener(DownloadDelActivity activity) {
		this.activity = activity;
	}

	/**
	 * 删除按钮
	 */
	@Override
	public void onClick(View v) {

		// A null or empty map counts as nothing chosen, so only the prompt runs.
		if ((activity.courseMap == null)
				|| (activity.courseMap.size() == 0)) {
			ToastUtil.show(activity.activity,
					R.string.please_choose_item);
		} else {
			// Every course id in courseList is added, and each id is then looked up in courseMap,
			// so courseMap must be keyed by course id for the lookups to find a Course.
			int size = activity.courseList.size();
			for (int index = 0; index < size; index++)
				activity.selectedIds.add(((Course) activity.courseList
						.get(index)).getCourseId());
			if ((activity.selectedIds != null)
					&& (!activity.selectedIds.isEmpty())) {
				for (int index = 0; index < activity.selectedIds
						.size(); index++) {
					// A failure in removal or deletion is printed and skipped, and the download
					// fields below are still reset for that course.
					try {
						// removeCourse runs only on the downloading tab (buttonStatus 0) and only
						// for ids present in idList; directory and record deletion run on either
						// tab.
						if (activity.buttonStatus == 0
								&& activity.idList
										.contains(((Course) activity.courseMap
												.get(activity.selectedIds
														.get(index)))
												.getCourseId())) {
							activity.removeCourse(
									Integer.valueOf(((Course) activity.courseMap
											.get(activity.selectedIds
													.get(index)))
											.getCourseId()),
									((Course) activity.courseMap
											.get(activity.selectedIds
													.get(index)))
											.getSubjectId());
						}
						FileUtil.delete(activity.downloadManager
								.querySaveDir(
										((Course) activity.courseMap
												.get(activity.selectedIds
														.get(index)))
												.getSubjectId(),
										((Course) activity.courseMap
												.get(activity.selectedIds
														.get(index)))
												.getCourseId()));
						activity.downloadManager
								.deleteDownload(
										((Course) activity.courseMap
												.get(activity.selectedIds
														.get(index)))
												.getSubjectId(),
										((Course) activity.courseMap
												.get(activity.selectedIds
														.get(index)))
												.getCourseId());
					} catch (Exception e) {
						e.printStackTrace();
					}
					((Course) activity.courseMap
							.get(activity.selectedIds.get(index)))
							.setIsDownload(0);
					((Course) activity.courseMap
							.get(activity.selectedIds.get(index)))
							.setDownloadStatus(0);
					((Course) activity.courseMap
							.get(activity.selectedIds.get(index)))
							.setDownloadSize(0);
					((Course) activity.courseMap
							.get(activity.selectedIds.get(index)))
							.setSize(0);
				}
				activity.selectedIds.clear();
				activity.adapter.notifyDataSetChanged();
			}
			// buttonStatus 0 is the downloading tab as set by the tab listeners; any other value
			// reloads the downloaded list.
			if (activity.buttonStatus == 0) {
				activity.showDownloadingCourses();
			} else {
				activity.showDownloadedCourses();
			}
		}
	}
}
