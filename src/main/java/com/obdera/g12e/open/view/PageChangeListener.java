/*
 * Callback that ScrollLayout fires with the zero-based index of the newly current screen.
 */
package com.obdera.g12e.open.view;

/**
 * ScrollLayout 切换到某一屏时的事件
 */
public interface PageChangeListener {
	public void onPageSelected(int index);
}
