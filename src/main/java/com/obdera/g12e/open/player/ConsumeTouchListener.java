/*
 * Swallows every touch on the view it is attached to by returning true, so the event goes no
 * further.
 */
package com.obdera.g12e.open.player;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final Player player;

	ConsumeTouchListener(Player player) {
		this.player = player;
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		return true;
	}

}
