/*
 * Callbacks that XListView fires when a pull or a footer tap starts refreshing or loading more.
 */
package com.obdera.g12e.open.view;

/**
 * XListView 的下拉刷新和上拉加载事件
 */
public interface LoadMoreListener {
	public void onRefresh();

	public void onLoadMore();
}
