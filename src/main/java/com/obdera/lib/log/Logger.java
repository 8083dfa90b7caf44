/*
 * Logs messages to logcat at info level under a configurable tag. If init named a directory that
 * already exists on external storage, each message is also appended there, with a timestamp, to a
 * file named after the tag.
 */
package com.obdera.lib.log;

import android.os.Environment;
import android.util.Log;

import com.obdera.lib.util.DateUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

/**
 * 日志工具类：写入logcat，SD卡上有日志目录时同时追加到日志文件
 */
public class Logger {

	private static String logDir;
	private static String tag = "Logger";

	/** dirName 为SD卡下的日志目录，appName 为日志标签和文件名 */
	public static void init(String dirName, String appName) {
		logDir = dirName;
		tag = appName;
	}

	public static void log(String message) {
		Log.i(tag, message);
		if (logDir == null) {
			// Before init, or after init with a null dirName, only logcat is written.
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), logDir);
		// The directory is never created here, and a failed file write is reported as a warning
		// instead of being thrown.
		if (dir.isDirectory()) {
			try {
				FileWriter writer = new FileWriter(new File(dir, tag + ".log"), true);
				writer.write(DateUtil.format(new Date()) + " " + message + "\n");
				writer.close();
			} catch (Exception e) {
				Log.w(tag, "log file not written: " + e);
			}
		}
	}
}
