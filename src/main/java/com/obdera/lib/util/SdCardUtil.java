/*
 * Reports whether external storage is mounted and how many whole megabytes are usable.
 */
package com.obdera.lib.util;

import android.os.Environment;

import java.io.File;

/**
 * SD卡工具类，空间以MB为单位
 */
public class SdCardUtil {

	/** SD卡是否已挂载 */
	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 指定路径所在存储的可用空间(MB) */
	public static long getFreeSpace(String path) {
		// Integer division rounds down, so 1.9 MB of usable space reports 1.
		return new File(path).getUsableSpace() / (1024 * 1024);
	}

	/** SD卡可用空间是否不少于 size MB */
	public static boolean hasFreeSpace(int size) {
		return getFreeSpace(Environment.getExternalStorageDirectory().getPath()) >= size;
	}
}
