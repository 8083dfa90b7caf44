/*
 * Shows the control bars on any touch of the video surface and consumes the event.
 */
package com.obdera.g12e.open.player;

import android.view.MotionEvent;
import android.view.View;

class ShowControlsTouchListener implements View.OnTouchListener {
	final Player player;

	ShowControlsTouchListener(Player player) {
		this.player = player;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		player.showControls();
		return true;
	}
}
