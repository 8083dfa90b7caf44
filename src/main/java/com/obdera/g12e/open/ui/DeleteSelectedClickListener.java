/*
 * Deletes the courses whose ids are in the delete screen's selectedIds. For each one it may first
 * take the course off through removeCourse, then deletes its video file and its download record,
 * and zeroes its download fields. It then clears the selection, refreshes the adapter and reloads
 * the list for the tab given by buttonStatus. selectedIds holds keys into courseMap, filled by
 * SelectItemClickListener.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

import com.obdera.lib.util.FileUtil;
import com.obdera.common.widget.ToastUtil;

import java.io.File;

class DeleteSelectedClickListener implements View.OnClickListener {

    final DownloadDelActivity activity;

    DeleteSelectedClickListener(DownloadDelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.courseMap == null || activity.courseMap.size() == 0
                || activity.selectedIds.size() == 0) {
            ToastUtil.show(activity, "还没有选择删除的课程");
        } else {
            if (!activity.selectedIds.isEmpty()) {
                for (int i = 0; i < activity.selectedIds.size(); i++) {
                    try {
                        // removeCourse runs only on the downloading tab, and only when idList
                        // holds the course id; the id is parsed as an integer first.
                        if (activity.buttonStatus == 0) {
                            if (activity.idList.contains(activity.courseMap
                                    .get(activity.selectedIds.get(i)).getCourseId())) {
                                activity.removeCourse(Integer.valueOf(activity.courseMap
                                        .get(activity.selectedIds.get(i)).getCourseId()),
                                        activity.courseMap.get(activity.selectedIds.get(i))
                                                .getSubjectId());
                            }
                        }

                        String path = activity.downloadManager.querySaveDir(
                                activity.courseMap.get(activity.selectedIds.get(i))
                                        .getSubjectId(),
                                activity.courseMap.get(activity.selectedIds.get(i))
                                        .getCourseId());
                        // The file is named after the course id inside the save directory, e.g. id
                        // 42 gives the directory, a separator, then 42.mp4.
                        FileUtil.delete(path + File.separator
                                + activity.courseMap.get(activity.selectedIds.get(i))
                                .getCourseId()
                                + ".mp4");
                        activity.downloadManager.deleteDownload(activity.courseMap
                                .get(activity.selectedIds.get(i)).getSubjectId(), activity.courseMap
                                .get(activity.selectedIds.get(i)).getCourseId());
                    } catch (Exception e) {
                        // A failure for one course is printed and the loop goes on to the next
                        // course.
                        e.printStackTrace();
                    }
                    // These resets sit outside the try, so the course's in-memory fields are
                    // zeroed even when deleting its file or record threw.
                    activity.courseMap.get(activity.selectedIds.get(i)).setIsDownload(0);
                    activity.courseMap.get(activity.selectedIds.get(i)).setDownloadStatus(0);
                    activity.courseMap.get(activity.selectedIds.get(i)).setDownloadSize(0);
                    activity.courseMap.get(activity.selectedIds.get(i)).setSize(0);
                }
                // Clearing only after the loop keeps the indices used above valid while iterating.
                activity.selectedIds.clear();
                activity.adapter.notifyDataSetChanged();
            }
            if (activity.buttonStatus == 0) {
                activity.showDownloadingCourses();
            } else {
                activity.showDownloadedCourses();
            }
        }
    }
}
