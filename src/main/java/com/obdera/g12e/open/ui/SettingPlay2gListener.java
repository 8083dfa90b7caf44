/*
 * Saves the switch for playing off Wi-Fi: each change writes its checked state to the play_2g
 * boolean in the private setting preferences, which the history item listener reads before
 * playing.
 */
package com.obdera.g12e.open.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SettingPlay2gListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity	activity;

	SettingPlay2gListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton view,
			boolean isChecked) {
		@SuppressWarnings("deprecation")
		SharedPreferences settings = activity.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before the callback returns.
		if (isChecked)
			settings.edit().putBoolean("play_2g", true).commit();
		else
			settings.edit().putBoolean("play_2g", false).commit();
	}
}
