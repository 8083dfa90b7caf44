/*
 * Forwards refresh-button clicks on the subject grid to the activity's refresh method.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

/**
 * 刷新按钮事件
 * 
 */
class ChapterGridRefreshListener implements View.OnClickListener {

	/**
	 * 科目选择界面
	 */
	final ChapterGridActivity activity;

	ChapterGridRefreshListener(ChapterGridActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) {
		activity.refresh();
	}
}
