/*
 * Clears the holder's flag by writing its field directly, without checking its current state.
 */
package com.obdera.g12e.open.ui;

/**
 * Sets the holder's exit flag to false whenever it runs.
 */
class ExitFlagResetTask implements Runnable {
	final ExitFlagHolder	holder;

	ExitFlagResetTask(ExitFlagHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		this.holder.flagSet = false;
	}
}
