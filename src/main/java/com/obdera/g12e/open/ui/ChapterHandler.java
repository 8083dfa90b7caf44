/*
 * Runs on the thread that owns the handler and applies chapter-list load results to the activity.
 * Message 1 carries a map with "total", "courselist" and, optionally, "courseidlist". That message
 * updates the count label and stored course flags, then appends the page or ends paging. Message 2
 * handles a failed load. Both paths end by calling finishLoading.
 */
package com.obdera.g12e.open.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import com.obdera.common.widget.ToastUtil;
import com.obdera.g12e.open.model.Course;

/**
 * ChapterActivity的Handler
 * 
 */
class ChapterHandler extends Handler {
	/**
	 * 章节列表界面
	 */
	final ChapterActivity activity;

	ChapterHandler(ChapterActivity activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				HashMap<String, ?> map1 = (HashMap<String, ?>) msg.obj;
				activity.courseCount = (String) map1.get("total");
				activity.countView.setText("共包含视频：" + activity.courseCount + "个");
				@SuppressWarnings({ "unchecked" })
				ArrayList<Course> items = (ArrayList<Course>) map1.get("courselist");
				// Flag update order matters. Every course stored for the subject is first set to
				// "1" in both tables. Then each id in courseidlist is set back to "0", so only the
				// listed ids end at "0". For example, stored A, B, C with list [B] ends as A=1,
				// B=0, C=1.
				if (map1.containsKey("courseidlist")) {
					HashMap<String, ?> temMap = activity.downloadDao.queryCoursesBySubject(activity.subjectId);
					if (temMap != null && temMap.size() > 0) {
						try {
							ArrayList<Course> downloadList = activity.toList(temMap);
							int size = downloadList.size();
							for (int j = 0; j < size; j++) {
								activity.downloadDao.updateCourseValid(downloadList.get(j).getCourseId(), "1");
							}
							// This query is not limited to the subject; every course it returns
							// gets its download flag set to "1".
							temMap = activity.downloadDao.queryDownloadedCourses(2);
							if (temMap != null && temMap.size() > 0) {
								downloadList = activity.toList(temMap);
								size = downloadList.size();
								for (int k = 0; k < size; k++) {
									activity.downloadDao.updateDownloadValid(downloadList.get(k).getCourseId(), "1");
								}
							}
							String[] courseList = (String[]) map1.get("courseidlist");
							if (courseList != null && courseList.length > 0) {
								int listSize = courseList.length;
								for (int i = 0; i < listSize; i++) {
									activity.downloadDao.updateCourseValid(courseList[i], "0");
									activity.downloadDao.updateDownloadValid(courseList[i], "0");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// items must be non-null; an empty page sets pageCount to 1, which makes
				// ChapterLoadMoreListener stop requesting pages.
				if (items.size() > 0) {
					activity.courseMap = activity.toMap(items);
					// courseMap is replaced before the task thread starts, so the thread sees the
					// new page's courses.
					new Thread(activity.refreshTask).start();
					activity.loadDownloadStatus();
					activity.appendCourses();
				} else {
					activity.pageCount = 1;
					// 重置Footer
					activity.listView.resetFooter();
					Toast.makeText(activity.activity, "没有更多了", Toast.LENGTH_SHORT).show();
				}
				// 通知刷新完毕
				activity.finishLoading();
				break;
			case 2:
				// Failure path: shows a toast from a string resource id, then redraws the courses
				// already held and resets the footer.
				ToastUtil.show(activity.activity, 2131165191);
				activity.showCourses();
				activity.listView.resetFooter();
				activity.finishLoading();
				break;
		}
	}
}
