/*
 * Holds one static SharedPreferences, opened by init and shared by every subclass. It is null
 * until init runs, and a later init replaces it.
 */
package com.obdera.lib.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件基类，init 之后子类通过 preferences 读写
 */
public class BasePreferences {

	protected static SharedPreferences preferences;

	/** 打开名为 name 的配置文件 */
	public static void init(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
