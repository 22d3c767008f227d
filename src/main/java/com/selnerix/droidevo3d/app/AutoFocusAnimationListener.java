package com.selnerix.droidevo3d.app;

import android.view.animation.Animation;

final class AutoFocusAnimationListener
implements Animation.AnimationListener {
	/** The owner instance. */
	final ViewAutoFocus view;
	/**
	 * Constructor to attach this to the owner.
	 * @param owner the owner view
	 */
	AutoFocusAnimationListener(ViewAutoFocus owner) {
		this.view = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Lets the owner view end its animation state, then redraws it.
		view.mode = 0;
		view.invalidate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
