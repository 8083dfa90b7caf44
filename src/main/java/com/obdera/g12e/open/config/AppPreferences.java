/*
 * Keeps app-wide settings in the preferences store inherited from BasePreferences: the saved
 * version number, the last-use time, the count of finished downloads and a download path. One
 * lazily created instance is shared, and each setter writes its single key and commits at once.
 */
package com.obdera.g12e.open.config;

import android.content.SharedPreferences;
import android.os.Environment;

import com.obdera.lib.config.BasePreferences;

import java.io.File;

/**
 * 保存app相关属性的配置文件
 */
public class AppPreferences extends BasePreferences {

	protected static AppPreferences instance;
	private static String VERSION_KEY = "version";
	private static String USE_TIME_KEY = "usetime";
	private static String DOWNLOAD_COUNT_KEY = "downloadcount";

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static AppPreferences getInstance() {
		if (instance == null) {
			instance = new AppPreferences();
		}
		return instance;
	}

	public String getDownloadPath(String name) {
		// Falls back to the external storage root, a separator and name when no downloadpath value
		// is stored, so name "x" yields "<root>/x".
		return preferences.getString("downloadpath", Environment.getExternalStorageDirectory().getPath() + File.separator + name);
	}

	/** 保存版本号信息 */
	public void setVersion(int version) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(VERSION_KEY, version);
		editor.commit();
	}

	/** 保存用户在软件中上次使用的时间 */
	public void setUseTime(long time) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(USE_TIME_KEY, time);
		editor.commit();
	}

	public int getVersion() {
		return preferences.getInt(VERSION_KEY, 0);
	}

	/** 获取用户上次使用软件的时间 */
	public long getUseTime() {
		return preferences.getLong(USE_TIME_KEY, 0);
	}

	/** 已下载完成的课程数 */
	public int getDownloadCount() {
		return preferences.getInt(DOWNLOAD_COUNT_KEY, 0);
	}

	public void setDownloadCount(int count) {
		preferences.edit().putInt(DOWNLOAD_COUNT_KEY, count).commit();
	}

}
