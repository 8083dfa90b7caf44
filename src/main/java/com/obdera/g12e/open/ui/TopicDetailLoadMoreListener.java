/*
 * Paging callback for the topic detail list: load-more fetches the next page while itemCount is 0,
 * and pull-to-refresh does nothing.
 */
package com.obdera.g12e.open.ui;

import android.widget.Toast;

import com.obdera.g12e.open.view.LoadMoreListener;

/**
 * 专题详细列表分页加载事件
 * 
 */
class TopicDetailLoadMoreListener implements LoadMoreListener {

	/** 专题列表界面 */
	final TopicDetailActivity activity;
	
	TopicDetailLoadMoreListener(TopicDetailActivity activity) { this.activity = activity; }
	
	@Override
	public void onRefresh() {
		// does nothing
	}

	@Override
	public void onLoadMore() {
		if (activity.itemCount == 0) {
			// page is incremented first, so successive calls request 2, 3 and so on.
			activity.page++;
			activity.loadTopics(activity.page);
		} else {
			Toast.makeText(activity.self, "没有更多了", Toast.LENGTH_SHORT).show();
			// Clears the loading state so the footer does not stay busy after the no-more toast.
			activity.finishLoading();
		}
	}
}
