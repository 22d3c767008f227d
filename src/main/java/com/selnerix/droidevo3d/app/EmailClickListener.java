/*
 * Opens a chooser for sending a pre-filled email. Rendering is paused and infoShown is set first,
 * so the dismissal handling can resume rendering afterwards.
 */
package com.selnerix.droidevo3d.app;

import android.content.Intent;
import android.view.View;

import com.selnerix.droidevo3d.geometry.CrashReporter;

/** Listener sul click dell'email... 
 * 
 */
final class EmailClickListener implements View.OnClickListener {
	final DroidEvoMain activity;
	EmailClickListener(final DroidEvoMain main)
	{
		this.activity = main;
	}
	public final void onClick(final View v) {
		try{
			final Intent myIntent = new Intent(Intent.ACTION_SEND);
			myIntent.setType("plain/text");
			myIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "info@company.example" });
			myIntent.putExtra(Intent.EXTRA_SUBJECT, "AR Camera 3D");
			myIntent.putExtra(Intent.EXTRA_TEXT, "Write here Bugs or Features");
			// The chooser lets the user pick the mail app. The null check keeps rendering running
			// unless an activity is actually about to start.
			final Intent destIntent = Intent.createChooser(myIntent, "E.Mail..");
			if (destIntent != null) {
				this.activity.pauseRenderer();
				this.activity.infoShown = true;
				this.activity.startActivity(destIntent);
			}
		} catch (Exception e) {
			// Rendering may already have been paused above, so it is resumed on any failure.
			CrashReporter.describe(e);
			this.activity.resumeRenderer();
		}
	}
}
