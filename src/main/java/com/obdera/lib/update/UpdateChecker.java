/*
 * Checks a server for a newer version code and downloads the package, both on background threads,
 * reporting each outcome to the handler as a message code. The calls depend on earlier results:
 * downloadApk needs the apkUrl stored before a code 3 message, and installApk needs the apkFile
 * written before a code 1 message.
 */
package com.obdera.lib.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.obdera.lib.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 版本更新：在后台询问更新地址并下载新版本。结果发给 handler：
 * 3 有新版本(data 中 "info" 为版本说明)，4 已是最新版本，2 检测或下载失败，1 新版本已下载。
 */
public class UpdateChecker {

	private Context context;
	private Handler handler;
	private String checkUrl;
	private String apkUrl;
	private String forceUpdate = "0";
	private File apkFile;

	public UpdateChecker(Context context, Handler handler, String checkUrl) {
		this.context = context;
		this.handler = handler;
		this.checkUrl = checkUrl;
	}

	/** 询问服务器上的最新版本，与本应用的 versionCode 比较 */
	public void checkVersion(final String appKey) {
		new Thread() {
			public void run() {
				try {
					Map params = new HashMap();
					params.put("appkey", appKey);
					// Any failure in the request, JSON parsing, number parsing or package lookup
					// goes to the catch and sends code 2.
					JSONObject info = new JSONObject(HttpUtil.request(checkUrl, params));
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					// Compared as integers: a server value of 12 against an installed 11 reports
					// an update, while an equal or lower value reports code 4.
					if (Integer.parseInt(info.getString("versioncode")) > current) {
						apkUrl = info.getString("apkurl");
						// If forceupdate is missing, the default "0" is kept.
						forceUpdate = info.optString("forceupdate", "0");
						Message msg = handler.obtainMessage(3);
						Bundle data = new Bundle();
						data.putCharSequence("info", info.optString("description"));
						msg.setData(data);
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/** 把新版本下载到SD卡根目录 */
	public void downloadApk() {
		new Thread() {
			public void run() {
				try {
					// The file name is the URL's last path segment, so a URL ending in /app.apk is
					// saved as app.apk at the storage root.
					apkFile = new File(Environment.getExternalStorageDirectory(), apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
					InputStream in = new URL(apkUrl).openStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					// Code 1 is sent only after the whole stream has been written and closed.
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/** 交给系统安装程序安装已下载的新版本 */
	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package MIME type makes the system offer its installer for this file.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** "1" 表示必须更新 */
	public String getForceUpdate() {
		return forceUpdate;
	}
}
