/*
 * Runnable that shows a message as a long Toast, using the gallery's base context. It shows on
 * whatever thread runs it, and any exception is swallowed.
 */
package com.selnerix.droidevo3d.app;

import android.widget.Toast;

final class MessageToastRunnable implements Runnable 
{
	final SimpleGallery gallery;
	private final String message;
	private final int duration;
	
	MessageToastRunnable(SimpleGallery simpleGallery, String message) 
	{
		gallery=simpleGallery;
		this.message=message;
		duration=Toast.LENGTH_LONG;
	}

	@Override    
	public final void run() 
	{
		try
		{
			Toast toast = Toast.makeText(gallery.getBaseContext(), message, duration);
			toast.show();
		}
		catch (Exception e)					
		{											
		}
	}
}
