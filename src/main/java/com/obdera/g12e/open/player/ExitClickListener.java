/*
 * Closes the player on a click through exitPlayer, which saves progress and releases the media
 * player.
 */
package com.obdera.g12e.open.player;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final Player player;

	ExitClickListener(Player player) {
		this.player = player;
	}

	@Override
	public void onClick(View view) {
		player.exitPlayer();
	}
}
