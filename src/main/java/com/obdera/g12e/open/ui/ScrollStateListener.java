/*
 * Keeps the download activity's isScrollIdle flag current: false once the user starts dragging the
 * list, true when scrolling stops.
 */
package com.obdera.g12e.open.ui;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener{

    final DownloadActivity activity;

    ScrollStateListener(final DownloadActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Scroll positions are not needed here; only state changes update the flag.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling leaves isScrollIdle unchanged.
        if ((scrollState == SCROLL_STATE_TOUCH_SCROLL)) { // 用户在滑动
            activity.isScrollIdle = false;
        } else if ((scrollState == SCROLL_STATE_IDLE)) { // 一次滑动结束
            activity.isScrollIdle = true;
        }
    }
}
