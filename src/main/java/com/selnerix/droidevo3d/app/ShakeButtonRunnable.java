/*
 * Plays the shake animation on the button_3d1 image button as soon as the Runnable runs.
 */
package com.selnerix.droidevo3d.app;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.selnerix.droidevo3d.R;

final class ShakeButtonRunnable implements Runnable {
    final DroidEvoMain activity;
    ShakeButtonRunnable(final DroidEvoMain main)
    {
	this.activity = main;
    }
    @Override
    public final void run() {
	final Animation shake = AnimationUtils.loadAnimation(
	        this.activity, R.anim.shake);
	// A start time of -1 makes the animation begin on its next drawn frame instead of at a fixed
	// time.
	shake.setStartTime(-1L);
	((ImageButton)this.activity.findViewById(R.id.button_3d1)).startAnimation(shake);
    }
}
