/*
 * Applies topic detail load results on the handler's thread. Message 2 falls back to local data,
 * while message 1 appends a page of courses or stops paging when the page is empty. Both paths end
 * by calling finishLoading.
 */
package com.obdera.g12e.open.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import com.obdera.g12e.open.model.Course;

/**
 * 专题详细列表的Handler
 * 
 */
class TopicDetailHandler extends Handler {

	/** 专题详细列表界面 */
	final TopicDetailActivity activity;

	TopicDetailHandler(TopicDetailActivity activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				activity.loadLocalData();
				activity.listView.resetFooter();
				activity.finishLoading();
				break;
			case 1:
				@SuppressWarnings("unchecked")
				HashMap<String, ?> map1 = (HashMap<String, ?>) msg.obj;
				@SuppressWarnings({ "unchecked" })
				ArrayList<Course> items = (ArrayList<Course>) map1.get("courselist");
				if (items.size() > 0) {
					// downloadMap is assigned before loadTask's thread starts;
					// TopicDetailPreloader reads this same field.
					activity.downloadMap = activity.listToMap(items);
					new Thread(activity.loadTask).start();
					activity.updateDownloadStatus();
					activity.appendItems();
				} else {
					// Setting itemCount to 1 makes TopicDetailLoadMoreListener stop asking for
					// pages.
					activity.itemCount = 1;
					// 重置Footer
					activity.listView.resetFooter();
					Toast.makeText(activity.self, "没有更多了",Toast.LENGTH_SHORT).show();
				}
				// 通知刷新完毕
				activity.finishLoading();
				break;
		}
	}
}
