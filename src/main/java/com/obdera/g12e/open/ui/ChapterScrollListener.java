/*
 * Tracks scroll state for the chapter list by toggling the activity's progressEnabled flag.
 */
package com.obdera.g12e.open.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 滚动监听事件
 * 
 */
class ChapterScrollListener implements OnScrollListener {

	/**
	 * 章节列表界面
	 */
	final ChapterActivity activity;

	ChapterScrollListener(ChapterActivity activity) { this.activity = activity; }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The flag is off while a finger drags the list and back on when scrolling stops; a fling
		// leaves it unchanged.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			activity.progressEnabled = false;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			activity.progressEnabled = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}
}
