/*
 * Opens the topic detail screen for the bound topic when a list item is clicked.
 */
package com.obdera.g12e.open.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.g12e.open.model.Topic;

/**
 *  * 专题列表点击事件
 * 
 */
class TopicItemClickListener implements View.OnClickListener {
	/** 专题列表界面 */
	final TopicActivity activity;
	/** 专题 */
	private final Topic topic;

	  /**
     * 实例化监听事件
     * 
     * @param activity
     *            当前界面
     * @param topic
     *            当前专题
     */
	TopicItemClickListener(TopicActivity activity, Topic topic) {
		this.activity = activity;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TopicDetailActivity.class);
		// The topic travels as an intent extra, so Topic must be Serializable or Parcelable for
		// this overload to compile.
		intent.putExtra("topic", topic);
		activity.startActivity(intent);
	}
}
