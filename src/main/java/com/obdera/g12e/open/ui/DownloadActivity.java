/*
 * Lists courses that are still downloading or already downloaded, both read from CourseDao. The
 * list is rebuilt on every resume and on every download broadcast except progress updates. The
 * pending-download queue lives in the application object; idList mirrors it as strings and is
 * passed to the adapter. Tap handlers call startDownload to pause or dequeue a course,
 * startPlayback to queue it again, and playback to open the player. DownloadReceiver is registered
 * only between onStart and onStop, so broadcasts sent while the screen is hidden are missed.
 */
package com.obdera.g12e.open.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.g12e.open.R;
import com.obdera.g12e.open.adapter.CourseAdapter;
import com.obdera.g12e.open.adapter.LessonDownloadAdapter;
import com.obdera.g12e.open.database.dao.CourseDao;
import com.obdera.g12e.open.model.Course;
import com.obdera.g12e.open.model.DownloadEntry;
import com.obdera.g12e.open.player.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载页：正在下载和已下载两个标签。点击正在下载的课程暂停或继续下载，点击已下载的课程播放。
 */
public class DownloadActivity extends BaseActivity {

	/** 0 正在下载，1 已下载 */
	int buttonStatus;
	boolean clickLocked;
	int selectMode;
	String downloadPath;
	List<Course> courses = new ArrayList<Course>();
	HashMap<String, Course> courseMap;
	/**
	 * Completed courses from the most recent showCourses call. A null map is treated as none.
	 */
	HashMap downloadedCourses;
	CourseDao downloadManager;
	LessonDownloadAdapter adapter;
	Context context;
	Button downloadingTab;
	Button downloadedTab;
	LinearLayout tabIndicator;
	/**
	 * While this is false, DownloadReceiver skips progress redraws.
	 */
	boolean isScrollIdle = true;
	/** 下载队列中的课程id */
	List idList = new ArrayList();
	private ListView listView;
	private ModelApplication app;
	private DownloadReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_layout);
		context = this;
		app = (ModelApplication) getApplicationContext();
		downloadManager = new CourseDao(this);
		View back = findViewById(R.id.back_button);
		back.setVisibility(View.GONE);
		back.setOnClickListener(new FinishClickListener(this));
		((TextView) findViewById(R.id.title_text)).setText("下载管理");
		Button deleteButton = (Button) findViewById(R.id.btn_select_all);
		deleteButton.setVisibility(View.VISIBLE);
		deleteButton.setText("删除");
		deleteButton.setOnClickListener(new OpenDeleteClickListener(this));
		downloadingTab = (Button) findViewById(R.id.download_lesson);
		downloadingTab.setOnClickListener(new DownloadingTabClickListener(this));
		downloadedTab = (Button) findViewById(R.id.download_exam_bg);
		downloadedTab.setOnClickListener(new FinishedTabClickListener(this));
		tabIndicator = (LinearLayout) findViewById(R.id.download_tab);
		listView = (ListView) findViewById(R.id.content_list);
		listView.setOnItemClickListener(new DownloadItemClickListener(this));
		listView.setOnScrollListener(new ScrollStateListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every resume, so changes made on other screens show up.
		showCurrentTab();
	}

	@Override
	protected void onStart() {
		super.onStart();
		receiver = new DownloadReceiver(this);
		// Registered here and removed in onStop, so updates arrive only while the activity is
		// visible.
		registerReceiver(receiver, new IntentFilter("downloadUpdate"));
	}

	@Override
	protected void onStop() {
		unregisterReceiver(receiver);
		super.onStop();
	}

	final void showCurrentTab() {
		if (buttonStatus == 0) {
			showDownloadingCourses();
		} else {
			showDownloadedCourses();
		}
	}

	final void showDownloadingCourses() {
		// Rebuilt from the application queue each time, holding each entry's getSize value as a
		// string. startDownload removes that same string form.
		idList.clear();
		for (Object entry : app.getCourseList()) {
			idList.add(String.valueOf(((DownloadEntry) entry).getSize()));
		}
		showCourses(1);
	}

	final void showDownloadedCourses() {
		showCourses(2);
	}

	/** isDownload 1 为未下载完的课程，2 为已下载完的课程，按发布时间从新到旧排列 */
	private void showCourses(int isDownload) {
		// Both states are queried every time so both tab titles show current counts. A null map
		// shows the title without a count.
		downloadedCourses = downloadManager.queryDownloadedCourses(2);
		HashMap downloading = downloadManager.queryDownloadedCourses(1);
		downloadingTab.setText(downloading == null ? "正在下载" : "正在下载(" + downloading.size() + ")");
		downloadedTab.setText(downloadedCourses == null ? "已下载" : "已下载(" + downloadedCourses.size() + ")");
		// courseMap keys are the strings that DownloadReceiver looks up with String.valueOf of the
		// broadcast index.
		courseMap = isDownload == 1 ? downloading : downloadedCourses;
		courses = new ArrayList<Course>();
		if (courseMap != null) {
			for (Course course : courseMap.values()) {
				Map status = downloadManager.queryDownloadStatus(course.getSubjectId(), course.getCourseId());
				// The status map must hold an Integer under downloadStatus; if it is missing, the
				// unboxing throws.
				course.setDownloadStatus(((Integer) status.get("downloadStatus")).intValue());
				courses.add(course);
			}
			Collections.sort(courses, new DateComparator(this));
		}
		adapter = new LessonDownloadAdapter(this, R.layout.lesson_download_item, app, idList, (ArrayList) courses, 0, null, buttonStatus);
		listView.setAdapter(adapter);
	}

	/** 暂停下载：正在下载的课程通知下载服务暂停，排队中的课程移出队列 */
	final void startDownload(int index, String cwareId) {
		DownloadEntry current = app.getCurrentCourse();
		// A match needs both the title equal to cwareId and the size equal to index. The active
		// download is told to stop through a download broadcast with cmd 6 rather than by editing
		// the queue.
		if (current != null && current.getTitle().equals(cwareId) && current.getSize() == index) {
			Intent intent = new Intent("download");
			intent.putExtra("cmd", 6);
			intent.putExtra("cwareID", cwareId);
			intent.putExtra("index", index);
			sendBroadcast(intent);
		} else {
			for (Object entry : app.getCourseList()) {
				if (((DownloadEntry) entry).getTitle().equals(cwareId) && ((DownloadEntry) entry).getSize() == index) {
					// The break is needed, because continuing a for-each after removing from the
					// list usually throws ConcurrentModificationException.
					app.getCourseList().remove(entry);
					break;
				}
			}
		}
		// The String form makes this call remove(Object), matching the strings added in
		// showDownloadingCourses, rather than remove by position.
		idList.remove(String.valueOf(index));
	}

	/** 继续下载：课程重新加入下载队列 */
	final void startPlayback(String courseId, String videoUrl, String courseName, String videoLength, String teacher, String subjectId, String publishTime) {
		// A throwaway adapter over an empty list is built only to reuse its startDownload. It
		// shares app and idList with this screen.
		new CourseAdapter(this, app, R.layout.course_item, new ArrayList<Course>(), idList, false)
				.startDownload(courseId, videoUrl, courseName, videoLength, teacher, subjectId, publishTime);
	}

	/** 播放 path 目录下已下载的课程 */
	final void playback(String path, Course course) {
		Intent intent = new Intent(this, Player.class);
		// isDownload 2 is the same value showCourses uses for finished downloads.
		intent.putExtra("isDownload", 2);
		intent.putExtra("subjectID", course.getSubjectId());
		intent.putExtra("courseID", course.getCourseId());
		intent.putExtra("courseName", course.getCourseName());
		intent.putExtra("videoUrl", course.getVideoUrl());
		startActivity(intent);
	}

	/**
	 * 下载页接收下载广播：进度(cmd 5)在列表静止时刷新，完成、失败和停止时重新显示当前标签
	 */
	static class DownloadReceiver extends BroadcastReceiver {

		final DownloadActivity activity;

		DownloadReceiver(DownloadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing cmd reads as -1. Like every value other than 5, it redraws the whole
			// current tab.
			int cmd = intent.getIntExtra("cmd", -1);
			if (cmd == 5) {
				// Progress for a course that is not in the shown map, or that arrives before any
				// map is loaded, is ignored.
				Course course = activity.courseMap == null ? null
						: activity.courseMap.get(String.valueOf(intent.getIntExtra("index", 0)));
				if (activity.isScrollIdle && course != null) {
					course.setDownloadSize(intent.getIntExtra("downloadSize", 0));
					// If the broadcast has no size, the course keeps its current size.
					course.setSize(intent.getIntExtra("size", course.getSize()));
					activity.adapter.notifyDataSetChanged();
				}
			} else {
				activity.showCurrentTab();
			}
		}
	}
}
