/*
 * Makes the gallery and share buttons visible after a successful save. SaveCallback posts it on
 * the activity's uiHandler.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class ShowControlsRunnable implements Runnable {
    final SaveCallback owner;
    ShowControlsRunnable(final SaveCallback caller)
    {
	this.owner = caller;
    }
    @Override
    public final void run() {
	this.owner.owner.activity.galleryButton.setVisibility(View.VISIBLE);
	this.owner.owner.activity.shareButton.setVisibility(View.VISIBLE);
    }
}
