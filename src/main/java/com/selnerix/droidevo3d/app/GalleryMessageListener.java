/*
 * Forwards status strings from the geometry code to SimpleGallery.postStatus, swallowing any
 * exception so that the callback never throws back into its caller.
 */
package com.selnerix.droidevo3d.app;

import com.selnerix.droidevo3d.geometry.StringCallback;

final class GalleryMessageListener implements StringCallback 
{
	final SimpleGallery gallery;

	GalleryMessageListener(SimpleGallery simpleGallery) 
	{
		gallery=simpleGallery;
	}

	@Override    
	public final void onResult(String message) 
	{
		try
		{
			gallery.postStatus(message);
		}
		catch (Exception e)
		{											
		}
	}
}
