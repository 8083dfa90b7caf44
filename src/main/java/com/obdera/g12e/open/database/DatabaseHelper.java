/*
 * Defines the local SQLite schema: five tables for topics, subjects, courses, download records and
 * per-thread resume progress, each keyed by an autoincrement _id. The DAO classes reach it through
 * DatabaseManager.
 */
package com.obdera.g12e.open.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/** 数据库名称 */
	private static String DATABASE_NAME = "g12e_db";
	/** 版本号 */
	private static int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		// A null cursor factory means default cursors are used; the name and version decide
		// whether onCreate or onUpgrade runs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file is first created. SQLite table and column names ignore
	 * case, so queries written as subjectID or download_temp match subjectId and DOWNLOAD_TEMP
	 * here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 专题表
		db.execSQL("CREATE TABLE IF NOT EXISTS TOPIC (" + "_id INTEGER primary key autoincrement, topicID NUMERIC, topicTitle TEXT,topicdesc TEXT,img TEXT,time TEXT)");
		// 科目表
		db.execSQL("CREATE TABLE IF NOT EXISTS SUBJECT (" + "_id INTEGER primary key autoincrement, subjectID NUMERIC, subjectName TEXT,courseCount NUMERIC)");
		// 课程表
		db.execSQL("CREATE TABLE IF NOT EXISTS COURSE (" + "_id INTEGER primary key autoincrement, subjectId NUMERIC,courseId NUMERIC,courseName TEXT,teacher TEXT,videoUrl TEXT,videoLength NUMERIC,LastPlayPosition NUMERIC, isPlay NUMERIC,publishtime DATETIME,historyTime DATETIME,isValid TEXT)");
		// 下载表
		db.execSQL("CREATE TABLE IF NOT EXISTS DOWNLOAD (" + "_id INTEGER primary key autoincrement, size NUMERIC, saveDir TEXT,videoUrl TEXT,downloadSize NUMERIC,subjectID NUMERIC,courseID NUMERIC,downloadStatus NUMERIC,UpdateTime DATETIME,courseName TEXT,teacher TEXT,videoLength NUMERIC,isDownload NUMERIC,isValid TEXT,publishtime DATETIME)");
		// 断点续传时的表
		db.execSQL("CREATE TABLE IF NOT EXISTS DOWNLOAD_TEMP (" + "_id INTEGER primary key autoincrement, downlength NUMERIC, downpath TEXT,threadid NUMERIC)");

	}

	/**
	 * Called only when DATABASE_VERSION is raised above the version stored in the file; the tables
	 * from onCreate are left as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
