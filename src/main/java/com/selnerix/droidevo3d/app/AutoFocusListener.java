/*
 * Receives the camera's auto-focus completion and switches the activity's focus indicator to its
 * focused state. Any exception is passed to CrashReporter so it does not escape the camera
 * callback.
 */
package com.selnerix.droidevo3d.app;

import android.hardware.Camera;
import android.util.Log;

import com.selnerix.droidevo3d.geometry.CrashReporter;

final class AutoFocusListener implements Camera.AutoFocusCallback {

final DroidEvoMain activity;
	
	AutoFocusListener(DroidEvoMain main)
	{
		this.activity = main;
	}
	
	@Override
	public final void onAutoFocus(boolean result, Camera camera) {
		try{
			// A missing indicator view only skips the visual update.
			if(this.activity.autoFocusView!=null) this.activity.autoFocusView.showFocused();
			Log.i("Camera", "Auto Focus");
		}catch (Exception e) {
			CrashReporter.describe(e);
		}
	}
}
