/*
 * Shows the settings screen: the help and about rows open their activities through the shared
 * onClick, and a checkbox mirrors the "play_2g" preference, with changes going to
 * SettingPlay2gListener.
 */
package com.obdera.g12e.open.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.g12e.open.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("更多");
		
		LinearLayout help = (LinearLayout) findViewById(R.id.help);
		LinearLayout about = (LinearLayout) findViewById(R.id.about);

		help.setOnClickListener(this);
		about.setOnClickListener(this);

		View back = findViewById(R.id.back_button);
		back.setVisibility(View.GONE);

		CheckBox play2g = (CheckBox) findViewById(R.id.play_2g_switch);
		SharedPreferences settings = getSharedPreferences("setting",
				MODE_PRIVATE);
		// Defaults to false when the key was never written; GuideActivity writes true on first
		// run.
		boolean is2gChecked = settings.getBoolean("play_2g", false);
		play2g.setChecked(is2gChecked);
		play2g.setOnCheckedChangeListener(new SettingPlay2gListener(this));
	}

	private void openHelp() {
		Intent intent = new Intent();
		intent.setClass(this, HelpActivity.class);
		startActivity(intent);
	}

	private void openAbout() {
		Intent intent = new Intent();
		intent.setClass(this, AboutActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Dispatches on view id because both rows share this listener; any other id is ignored.
		switch (id) {
		case R.id.help:
			openHelp();
			break;
		case R.id.about:
			openAbout();
			break;
		default:
			break;
		}
	}
}
