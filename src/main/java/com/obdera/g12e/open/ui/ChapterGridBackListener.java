/*
 * Closes the subject grid screen when its back button is clicked.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

/**
 * 返回按钮事件
 * 
 */
class ChapterGridBackListener implements View.OnClickListener {

	/**
	 * 科目选择界面
	 */
	final ChapterGridActivity activity;

	ChapterGridBackListener(ChapterGridActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
