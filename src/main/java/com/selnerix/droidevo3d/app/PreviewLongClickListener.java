/*
 * Hands a long press on the preview image to SimpleGallery.returnSelectedImage, whose result tells
 * Android whether the press was consumed.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class PreviewLongClickListener implements View.OnLongClickListener 
{
	final SimpleGallery gallery;
	
	PreviewLongClickListener(SimpleGallery simpleGallery) 
	{
		gallery=simpleGallery;
	}

	@Override    
	public final boolean onLongClick(View view) 
	{
		return gallery.returnSelectedImage();
	}
}
