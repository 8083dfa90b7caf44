/*
 * Leaves the guide for the main tab screen: starts BaseTabActivity with a fade transition, then
 * finishes the guide so Back does not return to it.
 */
package com.obdera.g12e.open.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.g12e.open.R;

class GuideStartListener implements View.OnClickListener {
	final GuideActivity	activity;

	GuideStartListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,
				BaseTabActivity.class));
		activity.overridePendingTransition(
				R.anim.fade, R.anim.hold);
		activity.finish();
	}
}
