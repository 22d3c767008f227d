package com.selnerix.droidevo3d.app;

import android.view.View;

/**
 * Behaves the same as GalleryLongClickListener: a long press returns the selected image.
 */
final class GalleryLongClickHandler implements View.OnLongClickListener 
{
	final SimpleGallery gallery;
	
	GalleryLongClickHandler(SimpleGallery simpleGallery) 
	{
		gallery=simpleGallery;
	}

	@Override    
	public final boolean onLongClick(View view) 
	{
		return gallery.returnSelectedImage();
	}
}
