/*
 * Handles the chapter list's back button by returning the subject id and course count to the
 * caller before closing.
 */
package com.obdera.g12e.open.ui;

import android.content.Intent;
import android.view.View;

/**
 * 返回按钮事件
 * 
 */
class ChapterBackListener implements View.OnClickListener {

	/**
	 * 章节列表界面
	 */
	final ChapterActivity activity;

	ChapterBackListener(ChapterActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("subjectID", activity.subjectId);
		intent.putExtra("courseCount", activity.courseCount);
		// Result code 0 carries the extras to the caller that started this screen for a result;
		// setResult must come before finish to be delivered.
		activity.setResult(0, intent);
		activity.finish();
	}
}
