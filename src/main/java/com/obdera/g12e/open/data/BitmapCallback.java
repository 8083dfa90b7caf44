/*
 * Receives the bitmap fetched for a URL by BitmapLoader, or null on failure.
 */
package com.obdera.g12e.open.data;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public abstract void onBitmapLoaded(String url, Bitmap bm);
}
