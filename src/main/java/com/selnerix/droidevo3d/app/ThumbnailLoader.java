/*
 * Delayed task that shows the large preview of one gallery item once the selection has settled. It
 * acts only if the gallery's selected position still equals the position it was built with, so
 * tasks posted for items passed over while scrolling do nothing. It replaces the bitmap held by
 * SimpleGallery, recycling the old one first, and falls back to the item's URI when no bitmap
 * loads.
 */
package com.selnerix.droidevo3d.app;

import android.net.Uri;
import android.widget.Gallery;
import android.widget.ImageView;

import com.selnerix.droidevo3d.geometry.MiscUtils;

final class ThumbnailLoader implements Runnable 
{
	private final GalleryImageAdapter	source;
	private final int					position;
	final GalleryItemSelectedListener	parent;
	private final Gallery				gallery;
	private final ImageView				imageView;

	ThumbnailLoader(GalleryItemSelectedListener parent, int position, Gallery gallery, ImageView imageView, GalleryImageAdapter thumbnails) 
	{
		this.parent = parent;
		  this.position = position;
		  this.gallery = gallery;
		  this.imageView = imageView;
		  this.source = thumbnails;
	}
	
	@Override  
	public final void run() 
	{
	    // Negative positions never match a selection and are dropped at once.
	    if (position < 0) return;
	    
	    if (gallery.getSelectedItemPosition() == position) 
	    {
	    	  // The previous preview's memory is released before a new one is decoded.
	    	  if (parent.gallery.bitmap!=null)
	    	  {
	    		  parent.gallery.bitmap.recycle();
	    		  parent.gallery.bitmap=null;
	    	  }
	    	  	    	  
		        // The target size is the larger view dimension plus 10; a 300x200 view gives 310.
		        int maxSize = Math.max(imageView.getWidth()+10,imageView.getHeight()+10);
	    	  	    	  
		        // Try to load a scaled bitmap, fall back to the image URI
		        parent.gallery.bitmap = MiscUtils.loadScaledBitmap(source.getFile(position), maxSize, false);
			    // A null result means loading failed, so the view is given the item's URI instead.
			    if (parent.gallery.bitmap!=null)
			    {
		    		  imageView.setImageBitmap(parent.gallery.bitmap);
			    }
			    else
			    {
					Uri uri = source.getUri(position);
			    	imageView.setImageURI(uri);
			    }
      }
	}
}
