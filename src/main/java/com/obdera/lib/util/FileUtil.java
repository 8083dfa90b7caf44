/*
 * Creates directory paths, including missing parents, and deletes files or whole directory trees.
 */
package com.obdera.lib.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

	/** 创建目录，包括不存在的上级目录 */
	public static boolean createDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** 删除文件，或连同其内容删除目录 */
	public static boolean delete(String path) {
		File file = new File(path);
		// listFiles returns null for plain or missing paths. For a directory, the children are
		// deleted first because a non-empty directory cannot be deleted. Only the top-level result
		// is returned.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child.getPath());
			}
		}
		return file.delete();
	}
}
