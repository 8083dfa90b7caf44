/*
 * Extends ListView with a header that reports pull-to-refresh and a footer that reports load-more,
 * both driven by vertical finger travel measured in onTouchEvent. Releasing after a pull of more
 * than 50 px down while the first row shows starts a refresh. Releasing after a pull of more than
 * 50 px up while the last row shows starts loading, and so does tapping the footer. The loading
 * and refreshing flags block repeat triggers until the owner calls stopLoadMore or stopRefresh,
 * and the hint texts show each state.
 */
package com.obdera.g12e.open.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.g12e.open.R;
import com.obdera.lib.util.DateUtil;

import java.util.Date;

/**
 * 带下拉刷新头和上拉加载更多尾的列表。头部占第0行，所以列表项的位置从1开始。
 * 在顶部下拉或在底部上拉超过一定距离后松开，分别触发 onRefresh 和 onLoadMore；点击尾部也加载更多。
 */
public class XListView extends ListView implements View.OnClickListener {

	private static final int PULL_DISTANCE = 50;

	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private View footerView;
	private View footerContent;
	private View footerProgress;
	private TextView footerHint;
	private LoadMoreListener listener;
	private boolean pullLoadEnable = true;
	private boolean pullRefreshEnable = true;
	private boolean loading;
	private boolean refreshing;
	private boolean footerAdded;
	private float downY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as not selectable, so tapping the header does not fire item clicks.
		addHeaderView(header, null, false);
		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		// A footer tap is handled by onClick, not by the list's item click listener.
		footerView.setOnClickListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only on the first setAdapter call, so changing the adapter again
		// does not stack footers.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	/** 是否可以上拉加载更多，不可以时隐藏尾部 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Only the footer content is hidden; the footer view itself stays in the list.
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 是否可以下拉刷新，不可以时隐藏头部内容 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 结束刷新状态，记下刷新时间 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running, so the time is updated only when a refresh
		// actually ends.
		if (refreshing) {
			refreshing = false;
			headerHint.setText(R.string.xlistview_header_hint_normal);
			headerTime.setText(DateUtil.format(new Date()));
		}
	}

	/** 结束加载更多状态 */
	public void stopLoadMore() {
		if (loading) {
			loading = false;
			resetFooter();
		}
	}

	/** 尾部恢复为"查看更多" */
	public void resetFooter() {
		footerProgress.setVisibility(View.INVISIBLE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	@Override
	public void onClick(View v) {
		// Ignored while a load is running or while loading is disabled.
		if (pullLoadEnable && !loading) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		loading = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void startRefresh() {
		refreshing = true;
		headerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Positive when the finger has moved up since the last down event. Raw screen coordinates
		// keep the value independent of the list's own scrolling. For example, down at 400 and now
		// at 330 gives 70.
		float pulledUp = downY - ev.getRawY();
		// Both conditions are computed before the switch, from positions as they are at this
		// event. getCount includes the header and footer rows, so a visible footer row means the
		// end has been reached.
		boolean canLoad = pullLoadEnable && !loading && getLastVisiblePosition() >= getCount() - 1;
		boolean canRefresh = pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (canLoad) {
				// The hint switches to ready once the pull passes 50 px, and switches back if the
				// finger returns.
				footerHint.setText(pulledUp > PULL_DISTANCE ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
			}
			if (canRefresh) {
				headerHint.setText(-pulledUp > PULL_DISTANCE ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
			// In the earlier example, 70 px up exceeds 50, so loading starts if the end of the
			// list is visible.
			if (canLoad && pulledUp > PULL_DISTANCE) {
				startLoadMore();
			} else if (canRefresh && -pulledUp > PULL_DISTANCE) {
				startRefresh();
			}
			break;
		}
		// Every event also reaches ListView, so normal scrolling continues during a pull.
		return super.onTouchEvent(ev);
	}
}
