/*
 * Makes a view visible when its animation ends. The player attaches it to the in animations, so a
 * bar becomes visible only after sliding into place.
 */
package com.obdera.g12e.open.player;

import android.view.View;
import android.view.animation.Animation;

public class ShowOnAnimationEnd implements Animation.AnimationListener {
	private View view;

	public ShowOnAnimationEnd(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		this.view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
