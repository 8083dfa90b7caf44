/*
 * Shows a help screen titled "使用帮助" whose back button goes to HelpCloseListener; the layout must
 * be set before initViews looks up the views.
 */
package com.obdera.g12e.open.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.g12e.open.R;

public class HelpActivity extends BaseActivity {

	private TextView titleView;
	private Button backButton;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_text);
		backButton = (Button) findViewById(R.id.back_button);
	}

	private void initTitle() {
		titleView.setText("使用帮助");
	}

	/**
	 * Created at construction, so it already exists when bindListeners runs in onCreate.
	 */
	View.OnClickListener backClickListener = new HelpCloseListener(this);

	private void bindListeners() {
		backButton.setOnClickListener(backClickListener);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initViews();
		initTitle();
		bindListeners();
	}
}
