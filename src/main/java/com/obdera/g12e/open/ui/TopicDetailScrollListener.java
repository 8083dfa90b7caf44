/*
 * Tracks scroll state on the topic detail list through the activity's canLoadMore flag.
 */
package com.obdera.g12e.open.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 专题详细列表滚动监听事件
 * 
 */
class TopicDetailScrollListener implements OnScrollListener {

	/** 专题详细列表界面 */
	final TopicDetailActivity activity;
	
	TopicDetailScrollListener(TopicDetailActivity activity) { this.activity = activity; }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// False while the user drags and true once scrolling stops; fling state leaves the flag
		// unchanged.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			activity.canLoadMore = false;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			activity.canLoadMore = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}
}
