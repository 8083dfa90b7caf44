package com.obdera.g12e.open.ui;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener{

    final DownloadActivity activity;

    ScrollStateListener(final DownloadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 1 and 0 are the platform's touch-scroll and idle states; a fling (2) leaves isScrollIdle
        // unchanged.
        if ((scrollState == 1)) { // 用户在滑动
            activity.isScrollIdle = false;
        } else if ((scrollState == 0)) { // 一次滑动结束
            activity.isScrollIdle = true;
        }
    }
}
