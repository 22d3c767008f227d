/*
 * Hands a long press on the gallery to SimpleGallery.returnSelectedImage, whose result tells
 * Android whether the press was consumed.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class GalleryLongClickListener implements View.OnLongClickListener 
{
	final SimpleGallery gallery;

	GalleryLongClickListener(SimpleGallery simpleGallery) 
	{
		gallery=simpleGallery;
	}

	@Override    
	public final boolean onLongClick(View view) 
	{
		return gallery.returnSelectedImage();
	}
}
