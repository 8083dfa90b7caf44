/*
 * Hands out one SQLiteDatabase that all instances share through a static field, and reopens it
 * when it was closed or read-only.
 */
package com.obdera.g12e.open.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理器
 */
public class DatabaseManager {

	public static SQLiteDatabase database;
	private Context context;

	public DatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * 关闭数据库连接
	 */
	public static void closeDatabase() {
		if (null != database && database.isOpen()) {
			database.close();
			database = null;
		}
	}

	/**
	 * 打开数据库连接
	 */
	public SQLiteDatabase openDatabase() {
		// An open, writable connection is reused; a closed one is dropped and a read-only one is
		// replaced by a fresh open.
		if (database != null) {
			if (!database.isOpen()) {
				database = null;
			} else {
				if (!database.isReadOnly()) {
					return database;
				}
			}
		}

		database = null;
		database = new DatabaseHelper(context).getReadableDatabase();
		return database;
	}
}
