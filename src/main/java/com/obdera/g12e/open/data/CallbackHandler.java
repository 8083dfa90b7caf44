/*
 * Passes the bitmap posted by ImageDownloadThread, possibly null, to the BitmapCallback together
 * with the URL, on the thread that created this handler.
 */
package com.obdera.g12e.open.data;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
    private final BitmapCallback callback;
    private final String url;

    CallbackHandler(BitmapCallback callback, String url) {
      this.callback = callback;
      this.url = url;
    }

    @Override
    public void handleMessage(Message msg) {
      Bitmap bitmap = (Bitmap) msg.obj;
      callback.onBitmapLoaded(url, bitmap);
    }
  }
