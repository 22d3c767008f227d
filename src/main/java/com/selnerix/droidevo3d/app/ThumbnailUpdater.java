package com.selnerix.droidevo3d.app;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runs on the gallery handler's thread to put a background-loaded bitmap into the item's view.
 */
final class ThumbnailUpdater
implements Runnable {
	/** The item to update. */
	final ThumbnailItem item;
	/** The bitmap to set. */
	private final Bitmap bitmap;
	/**
	 * Constructor to create a thumbnail updater.
	 * @param item the target item
	 * @param bitmap the bitmap to set to
	 */
	ThumbnailUpdater(ThumbnailItem item, Bitmap bitmap) {
		this.item = item;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		item.loaded = true;
		// Assumes the item's view is still set when this runs.
		item.view.setImageBitmap(bitmap);
		item.view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}

}
