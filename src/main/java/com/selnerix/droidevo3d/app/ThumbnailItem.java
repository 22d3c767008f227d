package com.selnerix.droidevo3d.app;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selnerix.droidevo3d.geometry.MiscUtils;

import java.io.File;

/**This class represents a thumbnail item.
 *
 */
public final class ThumbnailItem {

	/** The owner adapter. */
	final GalleryImageAdapter adapter;
	/** The file backing the thumbnail. */
	File file;

	/** This item has been loaded. */
	boolean loaded;
	/** The image view. */
	ImageView view;
	/** The bitmap of the thumbnail. */
	Bitmap bitmap;
	/** Constructor to create the item
	 * @param adapter the owner
	 * @param f the file
	 */
	public ThumbnailItem(GalleryImageAdapter adapter, File f) {
		super();
		this.adapter = adapter;
		loaded = false;
		this.file = f;
		this.view = null;
	}
	/**
	 *Release the item.
	 * */
	public void release() {
		if (view != null) {
			try {
				view.setImageBitmap(null);
				view.destroyDrawingCache();
				view = null;
				loaded = false;
			}
			catch (Exception ex) {
			}
		}
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
	}
	/**
	 * Load the thumbnail image for this file.
	 * @return true if a thumbnail was loaded by this call.
	 */
	public boolean loadThumbnail() {
		// Loads only when the item has a file, no bitmap yet, and a view already created by the
		// adapter, so only displayed items are loaded.
		if (file != null && bitmap == null && view != null) {
			// Scaled to 120, matching the 120 by 120 gallery cells.
			final Bitmap b = MiscUtils.loadScaledBitmap(file, 120, false);
			// generate a runnable to slightly delay a UI update
			bitmap	= b;
			// UI update after 60 msecs.
			adapter.owner.handler.postDelayed(new ThumbnailUpdater(this, b), 60);
			return true;
		}
		return false;
	}

}
