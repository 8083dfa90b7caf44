/*
 * Keeps the time label in step with the seek bar, whose values are milliseconds, and seeks when
 * the drag ends. A drag sets seeking, which holds off timer updates and bar hiding. Releasing the
 * bar seeks to its position and starts a paused player.
 */
package com.obdera.g12e.open.player;

import android.widget.SeekBar;

import com.obdera.lib.util.TimeUtil;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final Player player;

	SeekBarListener(Player player) {
		this.player = player;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		player.currentTimeText.setText(TimeUtil.formatTime(progress / 1000));
		player.currentTimeText.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		player.seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		player.seeking = false;
		if (player.prepared) {
			player.seekTo(player.seekBar.getProgress());
			if (!player.playing) {
				player.mediaPlayer.start();
				player.setPlayingState();
				player.hideControlsDelayed();
			}
		}
	}
}
