/*
 * Closes the topic detail screen when its back button is clicked.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

/**
 * 返回按钮事件
 * 
 */
class TopicDetailBackListener implements View.OnClickListener {
	
	/** 专题详细列表界面 */
	final TopicDetailActivity activity;

	TopicDetailBackListener(TopicDetailActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
