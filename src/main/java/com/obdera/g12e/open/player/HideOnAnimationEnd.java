/*
 * Makes a view invisible once its animation ends, clearing the animation first so none stays
 * attached to the view.
 */
package com.obdera.g12e.open.player;

import android.view.View;
import android.view.animation.Animation;

public class HideOnAnimationEnd implements Animation.AnimationListener {
	private View view;

	public HideOnAnimationEnd(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.view.clearAnimation();
		this.view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
