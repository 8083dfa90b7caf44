/*
 * Saves every course in the topic detail screen's downloadMap through dbHelper.
 */
package com.obdera.g12e.open.ui;

import com.obdera.g12e.open.model.Course;

/**
 * 视频下载预加载状态
 * 
 */
class TopicDetailPreloader implements Runnable {
	
	/** 专题详细列表界面 */
	final TopicDetailActivity activity;
	
	TopicDetailPreloader(TopicDetailActivity activity) { this.activity = activity; }

	@Override
	public void run() {
		// The field is read again on every access rather than copied, so a replacement by the
		// handler during the loop is seen here.
		if (activity.downloadMap != null) {
			for (String courseId : activity.downloadMap.keySet()) {
				Course course = activity.downloadMap.get(courseId);
				activity.dbHelper.saveCourse(course);
			}
		}
	}
}
