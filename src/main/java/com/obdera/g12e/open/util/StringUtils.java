/*
 * True only for a non-null string with at least one character; whitespace counts.
 */
package com.obdera.g12e.open.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
