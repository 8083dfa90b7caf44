/*
 * Handles a row's download button. Only a course with download status 0 reacts, and its download
 * starts only after a network check, a mobile-data setting check and a free-space check. The
 * course fields then go to CourseAdapter.startDownload. Each failed check ends with a toast or a
 * dialog and no download.
 */
package com.obdera.g12e.open.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.SdCardUtil;
import com.obdera.common.widget.ToastUtil;
import com.obdera.g12e.open.R;
import com.obdera.g12e.open.config.AppPreferences;
import com.obdera.g12e.open.config.StoragePaths;
import com.obdera.g12e.open.model.Course;

import java.io.File;

class DownloadClickListener implements View.OnClickListener
{
    private final Course course;
    
    DownloadClickListener(CourseAdapter adpter, Course course)
    {
        this.adapter = adpter;
        this.course = course;
    }

    public void onClick(View view)
    {
        // Any other status, such as 1 for downloaded, makes the click do nothing.
        if(course.getDownloadStatus() == 0)
            if(!NetworkUtil.isNetworkAvailable(adapter.context))
            {
                ToastUtil.show(adapter.context, "\u8BF7\u8FDE\u63A5\u7F51\u7EDC");
            } else
            {
                if(NetworkUtil.isNetworkAvailable(adapter.context))
                {
                    // Mobile-data permission is read from the private setting preferences, and
                    // only when the device is not on Wi-Fi.
                    SharedPreferences sp = adapter.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
                    if(!NetworkUtil.isWifi(adapter.context))
                    {
                        // play_2g defaults to false when it was never saved. When it is false and
                        // the device is not on Wi-Fi, a dialog is shown and no download starts.
                        boolean play2g = sp.getBoolean("play_2g", false);
                        if(!play2g)
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                            builder.setMessage("\u60A8\u76EE\u524D\u5904\u4E8E\u975EWIFI\u73AF\u5883\uFF0C\u8BF7\u5F00\u542FWIFI\u6216\u5728\u8BBE\u7F6E\u754C\u9762\u8BBE\u7F6E");
                            builder.setPositiveButton("\u786E\u5B9A", null);
                            builder.show();
                            return;
                        }
                    }
                }
                String videoUrl = course.getVideoUrl();
                String courseName = course.getCourseName();
                String videoLength = course.getVideoLength();
                String teacher = course.getTeacher();
                String subjectName = course.getSubjectId();
                String downloadPath = AppPreferences.getInstance().getDownloadPath(StoragePaths.getDownloadDirName());
                File downloadFile = new File(downloadPath);
                // Free space stays -1 when the download directory does not exist, so a missing
                // directory is reported as lack of space.
                long FreeSize = -1L;
                if(downloadFile.exists())
                    FreeSize = SdCardUtil.getFreeSpace(downloadPath);
                // At or below 50, in the unit SdCardUtil.getFreeSpace returns, the no-space
                // message is shown instead.
                if(FreeSize > 50L)
                {
                    // The network is checked once more right before startDownload, which repeats
                    // the check itself.
                    if(NetworkUtil.isNetworkAvailable(adapter.context))
                        adapter.startDownload(course.getCourseId(), videoUrl, courseName, videoLength, teacher, subjectName, course.getPublishTime());
                    else
                        ToastUtil.show(adapter.context, "\u8BF7\u8FDE\u63A5\u7F51\u7EDC");
                } else
                {
                    ToastUtil.show(adapter.context, R.string.course_no_space);
                }
            }
    }

    /**
     * Supplies the Context for toasts, dialogs and preferences, and receives the startDownload
     * call.
     */
    final CourseAdapter adapter;
}
