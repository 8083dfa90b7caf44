/*
 * On click, pauses or starts playback, but only once the player is prepared; starting also hides
 * the control bars if they are showing.
 */
package com.obdera.g12e.open.player;

import android.view.View;

class PlayToggleListener implements View.OnClickListener {
	final Player player;

	PlayToggleListener(Player player) {
		this.player = player;
	}

	@Override
	public void onClick(View view) {
		if (player.prepared) {
			if (player.playing) {
				player.mediaPlayer.pause();
				player.setPausedState();
			} else {
				player.mediaPlayer.start();
				player.setPlayingState();
				player.hideControlsDelayed();
			}
		}
	}
}
