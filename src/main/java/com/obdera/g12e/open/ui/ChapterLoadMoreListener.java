/*
 * Paging callback for the chapter list; pull-to-refresh is ignored and load-more requests the next
 * page while pageCount is 0.
 */
package com.obdera.g12e.open.ui;

import android.widget.Toast;

import com.obdera.g12e.open.view.LoadMoreListener;

/**
 * 章节列表分页加载事件
 * 
 */
class ChapterLoadMoreListener implements LoadMoreListener {

	/**
	 * 章节列表界面
	 */
	final ChapterActivity activity;

	ChapterLoadMoreListener(ChapterActivity activity) { this.activity = activity; }
	
	@Override
	public void onRefresh() {
		// does nothing
	}

	@Override
	public void onLoadMore() {
		if (activity.pageCount == 0) {
			// startPage is incremented before the request, so the first load-more after page 1
			// asks for page 2.
			activity.startPage++;
			activity.loadCourses(activity.startPage);
		} else {
			Toast.makeText(activity.activity, "没有更多了", Toast.LENGTH_SHORT).show();
			// Ends the footer's loading state even though nothing was requested.
			activity.finishLoading();
		}
	}
}
