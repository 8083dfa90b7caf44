/*
 * Formats a date with a new SimpleDateFormat on every call, in the default time zone, so no
 * formatter instance is shared between threads.
 */
package com.obdera.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class DateUtil {

	/** 格式为 yyyy-MM-dd HH:mm:ss */
	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
