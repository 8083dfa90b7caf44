/*
 * Pauses playback when a headset is unplugged and resumes it when one is plugged in, going by the
 * broadcast's state extra. Each branch acts only on a prepared player that exists and is in the
 * opposite state. It then shows a toast, pauses or starts the media player, and updates the button
 * through setPausedState or setPlayingState.
 */
package com.obdera.g12e.open.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.g12e.open.R;
import com.obdera.common.widget.ToastUtil;

public class HeadsetPlugReceiver extends BroadcastReceiver {

	final Player player;

	public HeadsetPlugReceiver(Player player) {
		this.player = player;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("state")) {

			if (intent.getIntExtra("state", 0) == 0) {
				// 耳机拔出，暂停播放
				if (player.prepared && player.playing && player.mediaPlayer != null) {
					ToastUtil.show(context, R.string.headset_unplug);
					player.mediaPlayer.pause();
					player.setPausedState();
				}
			} else if (intent.getIntExtra("state", 0) == 1) {
				// 耳机插上

				if (player.prepared && !player.playing
						&& player.mediaPlayer != null) {
					ToastUtil.show(context, R.string.headset_plug);
					player.mediaPlayer.start();
					player.setPlayingState();
					player.hideControlsDelayed();
				}
			}
		}
	}
}
