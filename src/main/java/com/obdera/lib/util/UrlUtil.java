/*
 * Percent-encodes the characters that cannot appear raw in a URL.
 */
package com.obdera.lib.util;

/**
 * 请求地址工具类
 */
public class UrlUtil {

	/** 对视频地址中的空格和非ASCII字符(如中文文件名)做百分号编码，得到可以直接请求的地址 */
	public static String buildUrl(String path) {
		StringBuilder url = new StringBuilder();
		for (byte b : path.trim().getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			// Non-ASCII UTF-8 bytes are negative as signed bytes, so this one test catches them
			// along with space and control characters; a space becomes %20. Other reserved
			// characters pass through unchanged.
			if (b <= ' ' || b == 0x7f) {
				url.append(String.format("%%%02X", b & 0xff));
			} else {
				url.append((char) b);
			}
		}
		return url.toString();
	}
}
