/*
 * Handles the exit confirmation: closes the camera, pauses rendering, finishes the activity, then
 * ends the app through AppExiter.
 */
package com.selnerix.droidevo3d.app;

import com.selnerix.droidevo3d.geometry.AppExiter;

final class ExitCallback extends DialogCallback {
    final DroidEvoMain activity;
    ExitCallback(final DroidEvoMain main)
    {
	this.activity = main;
    }
    @Override
    public final void onConfirm() {
	DroidEvoMain.closeCamera(this.activity);
	try{
	    this.activity.pauseRenderer();
	    this.activity.finish();
	}catch (Exception e) {}
	    // Runs even if pausing or finishing failed, because the block above swallows its
	    // exceptions.
	    try{
		AppExiter.exitApp();
	    }catch (final Exception e) {
		this.activity.showToast(e.getMessage(), 2000);
	    }
    }
}
