/*
 * Receives results for the chapter grid screen. Message 1 carries a list of subjects: for each one
 * it reads the downloaded count kept by dataManager and the subject's own course count, stores
 * both in parallel lists, saves the subject, and then redraws the grid with
 * updateGrid(courseCounts, downloadCounts). Message 2 calls refresh; other codes are ignored.
 */
package com.obdera.g12e.open.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.common.widget.ToastUtil;
import com.obdera.g12e.open.model.Subject;

import java.util.ArrayList;

/**
 * 消息处理
 *
 */
class MessageHandler extends Handler {

    final ChapterGridActivity activity;

    MessageHandler(final ChapterGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A null obj leaves subjects null and skips all the work below, including
                // updateGrid.
                activity.subjects = (ArrayList<Subject>) msg.obj;
                if (activity.subjects != null) {
                    activity.downloadCounts = new ArrayList<Integer>();
                    activity.courseCounts = new ArrayList<Integer>();
                    for (int j = 0, len = activity.subjects.size(); j < len; j++) {
                        int downloaded = activity.dataManager.getCourseCount(activity.subjects.get(j)
                                        .getSubjectId()) == "" ? 0
                                : Integer.valueOf(activity.dataManager.getCourseCount(activity.subjects
                                        .get(j).getSubjectId()));
                        // Counts are parsed with Integer.valueOf, which throws
                        // NumberFormatException on a non-numeric string. Both lists use the same
                        // index j, e.g. a subject with course count "12" and stored count "5" adds
                        // 12 and 5 at position j.
                        int courseCount = Integer.valueOf(activity.subjects.get(j).getCourseCount());
                        activity.courseCounts.add(courseCount);
                        activity.downloadCounts.add(downloaded);
                        activity.dataManager.saveSubject(activity.subjects.get(j).getSubjectId(),
                                activity.subjects.get(j).getSubjectName(),
                                activity.subjects.get(j).getCourseCount());

                    }
                    if (activity.downloadCounts != null) {
                        if (activity.courseCounts != null) {
                            activity.updateGrid(activity.courseCounts, activity.downloadCounts);
                        } else {
                            activity.updateGrid(activity.downloadCounts, activity.downloadCounts);
                        }
                    } else {
                        ToastUtil.show(activity.context, "加载数据失败");
                    }
                }

                break;
            case 2:
                activity.refresh();
                break;
        }
    }
}
