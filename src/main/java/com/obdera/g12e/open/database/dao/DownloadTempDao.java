/*
 * Stores how far each download thread has got for a download path, one DOWNLOAD_TEMP row per
 * thread id, so a download can resume. insertProgress writes the starting rows, updateProgress
 * moves one thread's count, queryThreadProgress reads them back as a thread-id map, and
 * deleteProgress drops every row for the path.
 */
package com.obdera.g12e.open.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.g12e.open.database.DatabaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 断点续传相关的类
 */
public class DownloadTempDao {

	private SQLiteDatabase db;

	public DownloadTempDao(Context context) {
		DatabaseManager manager = new DatabaseManager(context);
		db = manager.openDatabase();
	}

	public Map queryThreadProgress(String urlstr) {
		Cursor cursor = db.rawQuery("select threadid, downlength from download_temp where downpath=?",
				new String[] { urlstr });
		// Empty, never null, when the path has no rows; a thread id stored twice keeps the later
		// row's value.
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		return data;
	}

	/** 更新各线程下载状态 */
	public void updateProgress(String urlstr, int threadId, int pos) {
		db.execSQL("update download_temp set downlength=? where downpath=? and threadid=?", new Object[] { pos,
				urlstr, threadId });
	}

	public void insertProgress(String path, Map map) {
		// One transaction, so either every entry of the map is inserted or none is; calling it
		// again for the same path adds duplicate rows.
		db.beginTransaction();
		try {
			for (Object item : map.entrySet()) {
				Map.Entry entry = (Map.Entry) item;
				db.execSQL("insert into download_temp(downpath, threadid, downlength) values(?,?,?)", new Object[] { path, entry.getKey(), entry.getValue() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteProgress(String path) {
		db.execSQL("delete from download_temp where downpath=?", new Object[] { path });
	}

}
