/*
 * Passes a loaded topic list to the topic screen when message 1 arrives; every other message code
 * is ignored.
 */
package com.obdera.g12e.open.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 专题列表的Handler
 */
class TopicListHandler extends Handler {
	
	/** 专题列表界面 */
	final TopicActivity activity;

	TopicListHandler(TopicActivity activity) { this.activity = activity; }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// msg.obj must be an ArrayList or the cast throws; its element type is not checked
				// here.
				ArrayList topicList = (ArrayList) msg.obj;
				activity.showTopics(topicList);
				break;
		}
	}
}
