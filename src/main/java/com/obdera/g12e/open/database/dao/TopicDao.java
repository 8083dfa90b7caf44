/*
 * Caches the topic list in the TOPIC table: saveTopics replaces the whole table with the given
 * list, and queryTopics reads it back as Topic objects.
 */
package com.obdera.g12e.open.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.g12e.open.model.Topic;
import com.obdera.g12e.open.database.DatabaseManager;

import java.util.ArrayList;

/**
 * 专题
 */
public class TopicDao {
	private SQLiteDatabase db;

	public TopicDao(Context context) {
		DatabaseManager manager = new DatabaseManager(context);
		db = manager.openDatabase();
	}

	/** 获取专题，从对应的数据表中查询数据返回一个专题实体的ArrayList */
	public ArrayList queryTopics() {
		Cursor cursor = db.rawQuery("select topicID,topicTitle,topicdesc,img from TOPIC", null);
		// Starts empty and is returned empty, not null, when the table has no rows.
		ArrayList result = new ArrayList();
		while (cursor.moveToNext()) {
			Topic topic = new Topic();
			// Columns are looked up by name, so the select order does not matter; the time column
			// is not read.
			topic.setTopicId(cursor.getString(cursor.getColumnIndex("topicID")));
			topic.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
			topic.setTopicDesc(cursor.getString(cursor.getColumnIndex("topicdesc")));
			topic.setImg(cursor.getString(cursor.getColumnIndex("img")));
			result.add(topic);

		}
		cursor.close();
		return result;

	}

	/** 保存专题 */
	public void saveTopics(ArrayList topics) {
		// Deletes every row first, so afterwards the table holds exactly the given topics, and an
		// empty list clears it.
		deleteAllTopics();
		for (int i = 0; i < topics.size(); i++) {
			Topic topic = (Topic) topics.get(i);
			String where = "topicID= " + topic.getTopicId();
			ContentValues values = new ContentValues();
			values.put("topicID", topic.getTopicId());
			values.put("topicTitle", topic.getTopicTitle());
			values.put("topicdesc", topic.getTopicDesc());
			values.put("img", topic.getImg());
			// Insert time in epoch milliseconds, written into the TEXT column time.
			values.put("time", System.currentTimeMillis());
			db.insert("TOPIC", null, values);
		}
	}

	/** 删除专题 */
	public void deleteAllTopics() {
		String sql = "delete from TOPIC";
		db.execSQL(sql);
	}

}
