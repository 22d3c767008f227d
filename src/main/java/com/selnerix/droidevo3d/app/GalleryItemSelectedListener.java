/*
 * Reacts to a gallery selection by posting a ThumbnailLoader for that position on SimpleGallery's
 * handler, to run 400 ms later. Earlier posts are not cancelled. Each loader checks the current
 * selection itself, so only the item still selected when its delay ends gets loaded. Clearing the
 * selection does nothing.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener 
{
	private final GalleryImageAdapter	thumbnails;
	private final Gallery				galleryView;
	private final ImageView				imageView;
	final SimpleGallery					gallery;	

	GalleryItemSelectedListener(SimpleGallery simpleGallery, Gallery galleryView, ImageView imageView, GalleryImageAdapter thumbnails) 
	{
		gallery = simpleGallery;
		  this.galleryView = galleryView;
		  this.imageView = imageView;
		  this.thumbnails = thumbnails;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
	{
	    // Negative positions are ignored. ThumbnailLoader repeats this check when it runs.
	    if (position >= 0) 
	    {
	      gallery.handler.postDelayed(
	          new ThumbnailLoader(this,
	              position, galleryView, imageView, thumbnails), 400);
	    }
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) 
	{
	}
}
