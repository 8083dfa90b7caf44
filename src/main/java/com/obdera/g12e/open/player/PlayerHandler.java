/*
 * Runs the player's timed UI work on the handler's thread: message 1 hides the control bars and
 * message 3 refreshes the progress display.
 */
package com.obdera.g12e.open.player;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
	final Player player;

	PlayerHandler(Player player) {
		this.player = player;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			player.hideControlsDelayed();
			break;
		case 3:
			player.updateProgress();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
