/*
 * Posts message 3 from the Timer's thread while the video is playing and not being dragged, which
 * moves the view update onto the handler's thread.
 */
package com.obdera.g12e.open.player;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final Player player;

	ProgressTimerTask(Player player) {
		this.player = player;
	}

	@Override
	public void run() {
		if (player.prepared && player.playing && !player.seeking) {
			player.handler.sendEmptyMessage(3);
		}
	}
}
