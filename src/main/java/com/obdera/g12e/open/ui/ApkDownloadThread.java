/*
 * Downloads the entry the about screen has selected in a worker thread. It stores the file under
 * the root of external storage and reports back through the activity's handler. The URL and the
 * file name both come from the activity's arrays at selectedIndex. The result is sent as message 1
 * on success, or as message 2 on a non-200 status or any exception.
 */
package com.obdera.g12e.open.ui;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.obdera.lib.log.Logger;

/**
 * ApkDownLoad的Thread
 * 
 */
class ApkDownloadThread extends Thread {

	/** 关于界面 */
	final AboutActivity activity;
    
    ApkDownloadThread(AboutActivity activity) { this.activity = activity; }
	
	public void run() {
		// 获取网络数据流
		HttpClient client = new DefaultHttpClient();
		// Connect and socket timeouts are both 5000 ms, so a dead server fails within a few
		// seconds rather than hanging the thread.
		client.getParams().setParameter("http.connection.timeout", 5000);
		client.getParams().setParameter("http.socket.timeout", 5000);
		try {
			// selectedIndex must be valid for both downloadUrls and apkNames, because both arrays
			// are indexed with it.
			HttpGet request = new HttpGet(activity.downloadUrls[activity.selectedIndex]);
			HttpResponse response = client.execute(request);
			InputStream stream = response.getEntity().getContent();
			if (stream != null && response.getStatusLine().getStatusCode() == 200) {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				// apkPath is assigned before the file is written, so after a failed write it still
				// points at the partial file.
				activity.apkPath = path + File.separator+ activity.apkNames[activity.selectedIndex];
				File file = new File(activity.apkPath);
				// 创建输出流
				FileOutputStream fos = new FileOutputStream(file);
				// 创建数据缓冲区
				byte[] buffer = new byte[1024];
				int ch = 0;
				// 先读出来，保存在缓冲区， 再写进去
				while ((ch = stream.read(buffer)) != -1) {
					fos.write(buffer, 0, ch);
				}
				fos.flush();
				if (fos != null) {
					fos.close();
				}
				// Sent only after the file is flushed and closed, so the receiver of message 1
				// sees a complete file.
				activity.handler.sendEmptyMessage(1);
			} else {
				activity.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure from request to write ends here and reports the same code 2 as a bad
			// status.
			activity.handler.sendEmptyMessage(2);
			Logger.log("download apkfile fault. " + e.toString());
		}
	}
}
