/*
 * Closes the help screen by finishing its activity when the close control is clicked.
 */
package com.obdera.g12e.open.ui;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
	final HelpActivity	activity;

	HelpCloseListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
