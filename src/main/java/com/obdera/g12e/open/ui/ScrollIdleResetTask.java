package com.obdera.g12e.open.ui;

/**
 * Sets the holder's idle flag to false whenever it runs.
 */
class ScrollIdleResetTask implements Runnable {
	final ScrollIdleFlagHolder	holder;

	ScrollIdleResetTask(ScrollIdleFlagHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		this.holder.idle = false;
	}
}
