/*
 * Static holders for screen scale factors and the app name, with builders for the download and log
 * folder names under appName plus "-open".
 */
package com.obdera.g12e.open.config;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
	/** 屏幕宽缩放比例 */
	public static float widthScale;
	/** 屏幕高缩放比例 */
	public static float heightScale;
	/** appName */
	public static String appName;

	/** 下载的文件夹名称 */
	public static String getDownloadDirName() {
		String dirName = appName + "-open/download";
		return dirName;
	}

	/** 获取下载文件的路径 */
	public static String getDownloadDir() {
		// Builds the same relative folder as getDownloadDirName, prefixed with the absolute
		// external storage root, so appName must be set first.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appName + "-open/download";
		return path;
	}

	/** 错误日志的文件夹名称 */
	public static String getLogDirName() {
		String dirName = appName + "-open/log";
		return dirName;
	}

}
