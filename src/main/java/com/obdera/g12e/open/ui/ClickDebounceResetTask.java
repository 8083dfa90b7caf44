/*
 * Runs on a separate thread to block list taps for about one second: it sets the activity's
 * clickLocked flag, sleeps 1000 ms, then clears it, even if interrupted.
 */
package com.obdera.g12e.open.ui;

/**
 * 锁定列表点击一秒钟
 *
 */
class ClickDebounceResetTask implements Runnable {

    final DownloadItemClickListener listener;

    ClickDebounceResetTask(DownloadItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.clickLocked = true;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        listener.activity.clickLocked = false;
    }
}
