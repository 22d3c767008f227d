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
		// When the animation ends, the mode goes back to 0, and the next redraw shows the
		// overlay, waiting and grid state again.
		view.mode = 0;
		view.postInvalidate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
