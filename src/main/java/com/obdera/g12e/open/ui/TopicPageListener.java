/*
 * Forwards the selected page index of the topic pager to the activity so it can update the page
 * indicator.
 */
package com.obdera.g12e.open.ui;

import com.obdera.g12e.open.view.PageChangeListener;

/**
 * 专题页面监听事件
 * 
 */
class TopicPageListener implements PageChangeListener {
	/** 专题列表界面 */
	final TopicActivity activity;

	TopicPageListener(TopicActivity activity) { this.activity = activity; }

	@Override
	public void onPageSelected(int index) {
		activity.selectIndicator(index);
	}
}
