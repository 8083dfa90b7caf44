/*
 * Records phone call state in the player's pausedByCall flag: a ringing call sets it and a return
 * to idle clears it, while other states leave it alone. It never pauses or resumes the media
 * player itself.
 */
package com.obdera.g12e.open.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final Player player;

	CallStateListener(Player player) {
		this.player = player;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			if (player.pausedByCall) {
				player.pausedByCall = false;
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			if (!player.pausedByCall) {
				player.pausedByCall = true;
			}
			break;
		default:
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}
}
