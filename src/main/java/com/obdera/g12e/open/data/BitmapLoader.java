/*
 * Loads images by URL from three places in turn: an in-memory map of soft references, a JPEG file
 * in the download directory named after the URL's last path segment, and the network on a
 * background thread. Downloaded images are written to that file, rescaled to a size derived from
 * StoragePaths.heightScale, and written again. They are then cached in memory and reach the caller
 * later through BitmapCallback.
 */
package com.obdera.g12e.open.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.obdera.g12e.open.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapLoader {

	/**
	 * Maps URL to SoftReference of Bitmap, so the collector may clear entries under memory
	 * pressure; a cleared entry reads as a miss.
	 */
	private static ConcurrentHashMap cache = new ConcurrentHashMap();

	private static Bitmap saveAndReload(Bitmap bm, String url) {
		Bitmap result = null;

		try {
			String pathname = "";
			File file = new File(StoragePaths.getDownloadDir());
			if (!file.exists()) {
				file.mkdirs();
			}
			pathname = StoragePaths.getDownloadDir() + File.separator + url.substring(url.lastIndexOf("/") + 1);
			file = new File(pathname);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream stream = new FileOutputStream(file);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
			} finally {
				stream.close();
			}
			result = scaleAndSave(pathname);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}

		return result;
	}

	protected static Bitmap download(String url) {
		Bitmap result = null;

		try {
			java.io.InputStream is = new URL(url).openStream();
			try {
				// saveAndReload returns the rescaled copy, so the memory cache holds the scaled
				// bitmap, not the original.
				result = saveAndReload(BitmapFactory.decodeStream(is), url);
			} finally {
				is.close();
			}
			cache.put(url, new SoftReference(result));
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}

		return result;
	}

	public static Bitmap loadBitmap(String url, BitmapCallback callback) {
		Bitmap result = getFromMemory(url);

		if (result == null) {
			// A disk hit is not added to the memory cache; only downloads fill it.
			result = decodeFromDisk(url);

			if (result == null) {
				final BitmapCallback c = callback;
				// The no-argument Handler constructor binds to the calling thread's Looper, so
				// loadBitmap must be called on a Looper thread such as the UI thread, where the
				// callback then runs.
				CallbackHandler h = new CallbackHandler(c, url);
				ImageDownloadThread thread = new ImageDownloadThread(url, h);
				thread.start();
				// A null return means the image is pending; the bitmap, or null on failure,
				// arrives through the callback.
				result = null;
			}
		}

		return result;
	}

	private static Bitmap scaleAndSave(String pathname) {

		Bitmap result = null;
		// 目标宽度取屏幕值，高度按 480:284 的比例换算
		int i = (int) StoragePaths.heightScale;
		int j;
		if (StoragePaths.heightScale < 320) {
			// Example: with heightScale 960 the target is 960 by 568 pixels; below 320 the height
			// loses a further 35.
			j = (int) (StoragePaths.heightScale / 480 * 284) - 35;
		} else {
			j = (int) (StoragePaths.heightScale / 480 * 284);
		}

		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathname, op); // 此时返回的bitmap为null
		Bitmap bmtemp = BitmapFactory.decodeFile(pathname);
		int wt = bmtemp.getWidth();// 获得图片的实际宽高
		int ht = bmtemp.getHeight();

		Matrix matrix = new Matrix();

		float scaleWidht = ((float) i / wt);
		float scaleHeight = ((float) j / ht);
		// The two factors generally differ, so the image is stretched to exactly i by j without
		// keeping its aspect ratio.
		matrix.postScale(scaleWidht, scaleHeight);// 长和宽放大缩小的比例
		result = Bitmap.createBitmap(bmtemp, 0, 0, wt, ht, matrix, true);

		try {
			File file = new File(pathname);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream stream = new FileOutputStream(file);
			try {
				result.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				stream.flush();
			} finally {
				stream.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	private static Bitmap decodeFromDisk(String url) {
		Bitmap result;
		String savePath = StoragePaths.getDownloadDir();
		String imgName = "";
		imgName = url.substring(url.lastIndexOf("/") + 1);
		result = BitmapFactory.decodeFile(savePath + File.separator + imgName);
		return result;
	}

	private static Bitmap getFromMemory(String url) {
		Bitmap result;
		if (cache.containsKey(url)) {
			SoftReference bitmapReference = (SoftReference) cache.get(url);
			result = (Bitmap) bitmapReference.get();
		} else {
			result = null;
		}
		return result;
	}

}
