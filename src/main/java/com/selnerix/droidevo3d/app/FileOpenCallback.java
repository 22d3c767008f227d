/*
 * Reacts to the file selector. A selected path goes to the activity's openModelFile, while
 * cancelling opens a web page in a viewer and pauses rendering meanwhile.
 */
package com.selnerix.droidevo3d.app;

import android.content.Intent;
import android.net.Uri;

import com.selnerix.droidevo3d.geometry.CrashReporter;

final class FileOpenCallback implements FileSelectListener {
	final DroidEvoMain activity;
	FileOpenCallback(final DroidEvoMain main)
	{
		this.activity = main;
	}
	@Override
	public final void onCancel() {
		try{
			this.activity.pauseRenderer();
			// infoShown is what DismissListener checks before resuming rendering. If starting the
			// viewer fails, rendering is resumed at once instead.
			this.activity.infoShown = true;
			final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/ar-camera-3d"));
	    	this.activity.startActivity(viewIntent);
		} catch (Exception e) 
		{
			CrashReporter.describe(e);
			this.activity.resumeRenderer();
		}
	}
	@Override
	public final void onFileSelected(final String text) {
		this.activity.openModelFile(text);
	}
}
