package com.obdera.g12e.open.ui;

import com.obdera.g12e.open.model.Course;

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
		if (activity.courseMap != null) {
			for (String courseId : activity.courseMap.keySet()) {
				Course course = activity.courseMap.get(courseId);
				activity.downloadDao.saveCourse(course);
			}
		}
	}
}
