/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as hex text.
 */
package com.obdera.lib.crypto;

import java.security.MessageDigest;

/**
 * MD5摘要工具类
 */
public class Md5Util {

	/** 字符串(UTF-8)的MD5，32位小写十六进制 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking gives an unsigned value: byte -1 becomes 255 and prints ff, and byte 10
				// prints 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked exceptions are rethrown unchecked. MD5 and UTF-8 are required on every Java
			// platform, and a null text also ends here.
			throw new IllegalStateException(e);
		}
	}
}
