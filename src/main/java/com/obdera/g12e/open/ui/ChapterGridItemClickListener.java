/*
 * Opens the chapter list for the tapped subject in the grid, passing its id and name.
 */
package com.obdera.g12e.open.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 科目菜单选择事件
 * 
 */
class ChapterGridItemClickListener implements OnItemClickListener {

	/**
	 * 科目选择界面
	 */
	final ChapterGridActivity activity;

	ChapterGridItemClickListener(ChapterGridActivity activity) { this.activity = activity; }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(activity.getApplicationContext(),ChapterActivity.class);
		// position indexes subjects directly, with no header offset, unlike the chapter list's
		// item clicks.
		intent.putExtra("subjectID", activity.subjects.get(position).getSubjectId());
		intent.putExtra("subjectName", activity.subjects.get(position).getSubjectName());
		// Request code 0; ChapterActivity's back button answers with result 0 plus subjectID and
		// courseCount.
		activity.startActivityForResult(intent, 0);
	}
}
