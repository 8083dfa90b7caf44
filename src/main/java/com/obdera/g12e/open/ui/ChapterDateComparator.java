/*
 * Orders courses by publish time, newest first, for the chapter list.
 */
package com.obdera.g12e.open.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import com.obdera.g12e.open.model.Course;

/**
 * 章节列表课程按时间比较
 * 
 */
class ChapterDateComparator implements Comparator {

	/**
	 * 章节列表界面
	 */
	final ChapterActivity activity;

	ChapterDateComparator(ChapterActivity activity) { this.activity = activity; }
	
	/**
	 * Each call builds its own SimpleDateFormat, so no formatter is shared between calls or
	 * threads. The expected format is "yyyy-MM-dd HH:mm:ss".
	 */
	public int compareByDate(Course category1, Course category2) {
		// A time that does not parse counts as the oldest.
		Date past = new Date(0);
		Date now = new Date(0);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			past = time.parse(category1.getPublishTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			now = time.parse(category2.getPublishTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The order is reversed: when the first course's instant is earlier, the result is 1 and
		// the later course sorts ahead. An unparseable time stays at epoch 0 and sorts last.
		if (past.getTime() < now.getTime()) {
			return 1;
		} else if (past.getTime() == now.getTime()) {
			return 0;
		} else if (past.getTime() > now.getTime()) {
			return -1;
		}
		return 0;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByDate((Course) o1, (Course) o2);
	}
}
