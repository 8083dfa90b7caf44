/*
 * Downloads one image through BitmapLoader.download on its own thread, then posts the bitmap, or
 * null if the download failed, as message 0 to the given handler.
 */
package com.obdera.g12e.open.data;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageDownloadThread extends Thread {

	private final String url;
	private final Handler handler;

	ImageDownloadThread(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = BitmapLoader.download(url);
		Message msg = handler.obtainMessage(0, bitmap);
		handler.sendMessage(msg);
	}
}
