/*
 * Saves every course of the chapter list's current page through downloadDao.
 */
package com.obdera.g12e.open.ui;

import com.obdera.g12e.open.model.Course;

import java.util.HashMap;

/**
 * 预加载状态
 * 
 */
class ChapterPreloader implements Runnable {
	/**
	 * 章节列表界面
	 */
	final ChapterActivity activity;

	ChapterPreloader(ChapterActivity activity) { this.activity = activity; }
	
	@Override
	public void run() {
		// Read once: the handler may replace the map while this thread runs.
		HashMap<String, Course> courseMap = activity.courseMap;
		// A null map saves nothing; otherwise each course is saved once per key.
		if (courseMap != null) {
			for (String courseId : courseMap.keySet()) {
				Course course = courseMap.get(courseId);
				activity.downloadDao.saveCourse(course);
			}
		}
	}
}
