/*
 * Turns a count of seconds into a clock-style string.
 */
package com.obdera.lib.util;

/**
 * 时长格式化工具类
 */
public class TimeUtil {

	/** 秒数格式化为 mm:ss，满一小时为 HH:mm:ss，例如 125 得到 02:05 */
	public static String formatTime(int seconds) {
		int hours = seconds / 3600;
		int minutes = seconds % 3600 / 60;
		if (hours > 0) {
			// 3725 seconds gives hours 1, minutes 2 and seconds 5, so the result is 01:02:05.
			return String.format("%02d:%02d:%02d", hours, minutes, seconds % 60);
		}
		return String.format("%02d:%02d", minutes, seconds % 60);
	}
}
