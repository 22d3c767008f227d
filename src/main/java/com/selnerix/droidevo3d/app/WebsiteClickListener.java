/*
 * Opens the website in a viewer through ACTION_VIEW. Rendering is paused and infoShown is set
 * beforehand; DismissListener checks that flag before resuming rendering.
 */
package com.selnerix.droidevo3d.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selnerix.droidevo3d.geometry.CrashReporter;

/** Listener su click di visita del website
 * 
 */
final class WebsiteClickListener implements View.OnClickListener {
	final DroidEvoMain activity;
	WebsiteClickListener(final DroidEvoMain main)
	{
		this.activity = main;
	}
	@Override
	public final void onClick(final View v) {
		//apri url del sito del produttore...
		try{
			this.activity.pauseRenderer();
			this.activity.infoShown = true;
			final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example"));
	    	this.activity.startActivity(viewIntent);
		} catch (Exception e) 
		{
			// If starting the viewer fails, rendering is resumed here, because it was already
			// paused above.
			CrashReporter.describe(e);
			this.activity.resumeRenderer();
		}
	}
}
