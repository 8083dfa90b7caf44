/*
 * Closes the history screen by finishing its activity when the close control is clicked.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

class HistoryCloseListener implements View.OnClickListener {
	final HistoryActivity	activity;

	HistoryCloseListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
