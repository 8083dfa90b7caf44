/*
 * Handles a tap on a row of the download list, choosing what to do by the active tab. On the
 * downloading tab (buttonStatus 0) a tap is ignored while clickLocked is set; otherwise it starts
 * a one-second lock and moves the course between states 2/3 and 4, writing the new state both on
 * the course and through downloadManager so the two agree. On the finished tab it plays the saved
 * copy when selectMode is 0.
 */
package com.obdera.g12e.open.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.common.widget.ToastUtil;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {

    final DownloadActivity activity;

    DownloadItemClickListener(final DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.buttonStatus == 0) { // 正在下载
            if (!activity.clickLocked)
            {
                // The lock thread starts before the status is read, so a second tap within about a
                // second falls through without effect.
                new Thread(new ClickDebounceResetTask(this)).start();
                // Status 2 or 3: the course is passed to startDownload with its id parsed as an
                // integer and is then marked 4.
                if (activity.courses.get(position).getDownloadStatus() == 2
                        || activity.courses.get(position).getDownloadStatus() == 3) {
                    activity.startDownload(Integer.valueOf(activity.courses.get(position)
                            .getCourseId()), activity.courses.get(position).getSubjectId());
                    activity.courses.get(position).setDownloadStatus(4);
                    activity.downloadManager.updateDownloadStatus(activity.courses.get(position)
                            .getSubjectId(), activity.courses.get(position).getCourseId(),
                            4);
                } else if (activity.courses.get(position).getDownloadStatus() == 4) {
                    // Status 4 needs a network: without one only a toast is shown and the status
                    // stays 4.
                    if (NetworkUtil.isNetworkAvailable(activity.context)) {
                        SharedPreferences spP = activity.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                        boolean play2GFlag = spP.getBoolean("play_2g", false);
                        // When play_2g is not set and the connection is not Wi-Fi, a dialog is shown
                        // and the method returns before notifyDataSetChanged, leaving the status
                        // at 4.
                        if (!NetworkUtil.isWifi(activity.context) && !play2GFlag) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                            builder.setMessage("您目前处于非WIFI环境，请开启WIFI或在设置界面设置");
                            builder.setPositiveButton("确定", null);
                            builder.show();
                            return;
                        }
                        String courseUrl = activity.courses.get(position).getVideoUrl();
                        String courseId = activity.courses.get(position).getCourseId();
                        activity.startPlayback(courseId,
                                courseUrl,
                                activity.courses.get(position).getCourseName(),
                                activity.courses.get(position).getVideoLength(),
                                activity.courses.get(position).getTeacher(),
                                activity.courses.get(position).getSubjectId(),
                                activity.courses.get(position).getPublishTime());
                        // After startPlayback the course is marked 2, so the next tap on it takes
                        // the first branch again.
                        activity.courses.get(position).setDownloadStatus(2);
                        activity.downloadManager.updateDownloadStatus(activity.courses.get(position)
                                .getSubjectId(), activity.courses.get(position).getCourseId(),
                                2);
                    } else {
                        ToastUtil.show(activity.context, "请连接网络");
                    }
                }
                // Any other status reaches here unchanged; the adapter is refreshed in every case
                // that does not return early.
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            if (activity.selectMode == 0) {
                // The save directory is kept in activity.downloadPath before playback; taps while
                // selectMode is not 0 do nothing.
                activity.downloadPath = activity.downloadManager.querySaveDir(
                        activity.courses.get(position).getSubjectId(),
                        activity.courses.get(position).getCourseId());
                activity.playback(activity.downloadPath,
                        activity.courses.get(position));
            }
        }
    }
}
