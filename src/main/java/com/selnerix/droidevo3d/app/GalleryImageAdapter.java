package com.selnerix.droidevo3d.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.selnerix.droidevo3d.GalleryAttrs;

import java.io.File;

/**The gallery image adapter class.
 */
public final class GalleryImageAdapter
extends BaseAdapter
{
	/** The placeholder image resource id. */
	int placeholderResId;
	/** The context to load the resources. */
	private Context context;
	/** The gallery widget. */
	private Gallery gallery;
	/** The current list of files in the folder. */
	File[] files;
	/** The list of gallery items. */
	ThumbnailItem[] items;
	/** The last position of gallery control. */
	private int lastPosition;
	final SimpleGallery owner;
	/**
	 * Constructor to create image adapter.
	 * @param c the owner context
	 * @param filepath the file path to list
	 * @param filelist the list of files
	 * @param g the gallery widget.
	 */
	public GalleryImageAdapter(SimpleGallery owner, Context c, String filepath, File[] filelist, Gallery g)
	{
		super();
		this.owner = owner;
		lastPosition = 0;
		System.gc();
		this.context = c;
		this.gallery = g;
		owner.path = filepath;

		// Reads the first gallery style attribute as the placeholder background; 0 is the default
		// when it is absent.
		TypedArray a = context.obtainStyledAttributes(GalleryAttrs.galleryAttrs);
		placeholderResId = a.getResourceId(0, 0); 
		a.recycle();

		files = filelist;
		// One thumbnail item per file, same index, so files and items stay parallel arrays of
		// equal length.
		items = new ThumbnailItem[files.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new ThumbnailItem(this, files[i]);
		}
	}
	/**
	 * Returns the index of the file whose absolute path matches, ignoring case, or -1 if none
	 * matches.
	 */
	public int indexOfPath(String value) {
		synchronized (this) {
			if (value == null & files == null) {
				return -1;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].getAbsolutePath().equalsIgnoreCase(value)) {
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * Retrieves the uri of the image.
	 * @param index the position index
	 * @return the Uri
	 */
	public Uri getUri(int index) {
		return Uri.parse(files[index].getAbsolutePath());
	}
	/**
	 * Delete the selected image.
	 */
	public void deleteSelected() {
		if (gallery != null) {
			// The selection is read outside the lock; the bounds check inside the lock guards
			// against a list that has shrunk since.
			int idx = gallery.getSelectedItemPosition();
			synchronized (this) {
				if (idx < 0 || idx >= items.length) {
					return;
				}
				try {
					// A file that could not be deleted stays in the gallery.
					if (!files[idx].delete()) return;
					// Builds arrays one shorter that skip the deleted index, e.g. deleting index 1
					// of 4 keeps old 0, 2, 3 as new 0, 1, 2.
					ThumbnailItem[] newitems = new ThumbnailItem[items.length - 1];
					File[] newfiles = new File[items.length - 1];
					int j = 0;
					for (int i = 0; i < items.length; i++) {
						if (i == idx) {
							// The removed item's view and bitmap are released before its slot is
							// dropped.
							items[i].release();
							items[i] = null;
						}
						else {
							newitems[j] = items[i];
							newfiles[j] = files[i];
							j++;
						}
					}
					files = newfiles;
					items = newitems;
					// Re-setting the adapter makes the gallery rebuild from the shortened arrays.
					gallery.setAdapter(this);
				}
				catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Count the loaded items and try to load more items.
	 * @return the number of loaded items.
	 */
	public int countLoaded() {
		// Returns how many thumbnails this call loaded; 0 means nothing was left to load.
		try {
			int count = 0;
			if (items != null) {
				synchronized (this) {
					if (gallery != null) {
						this.lastPosition = gallery.getSelectedItemPosition();
					}
					// Window of 3 positions either side of the selection, clamped to the array,
					// e.g. position 1 of 10 scans 0 to 4.
					int start = this.lastPosition - 3;
					int end = this.lastPosition + 3;
					if (start < 0) {
						start = 0;
					}
					if (end >= items.length) {
						end = items.length - 1;
					}
					// Stops after the first successful load, so each call loads at most one
					// thumbnail.
					for (int i = start; count <= 0 & i <= end ; i++) {
						ThumbnailItem itm = items[i];
						if (itm != null)
							if (itm.loadThumbnail()) {
								count++;
						}
					}
					// Only if nothing near the selection needed loading, the whole list is scanned
					// from the start.
					for (int i = 0; count <= 0 & i < items.length; i++) {
						ThumbnailItem itm = items[i];
						if (itm != null)
							if (itm.loadThumbnail()) {
								count++;
							}
						}
					return count;
				}
			}
			// With no items, or on any exception, 1 is returned so the preloader does not sleep.
			return 1;
		}
		catch (Exception ex) {
			return 1;
		}
	}
	/**Get the current file for the specified position.
	 * @param position the position to query.
	 * @return the file object under position
	 */
	public File getFile(int position) {
		return files[position];
	}
	/**
	 * Attempt to recycle all loaded thumbnail bitmaps.
	 */
	public void recycleAll() {
		int i = 0;
		try {
			for (i = 0; i < items.length; i++) {
				try {
					if (items[i] != null) {
						items[i].release();
						items[i] = null;
					}
				}
				catch (Exception ex) {

				}
			}
		}
		catch (Exception ex) {

		}
		System.gc();
	}
	@Override
	public int getCount() {
		return files.length;
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView actual = null;
		synchronized (this) {
			// Out-of-range positions return a null view.
			if (position < 0 || position >= items.length) {
				return actual;
			}
			actual = items[position].view;
			if (actual == null) { // we need to create the view
				actual = new ImageView(context);
				actual.setLayoutParams(new Gallery.LayoutParams(120, 120));
				actual.setBackgroundResource(placeholderResId);
				items[position].view = actual;
			}
			// A bitmap loaded in the background is attached here once, and the loaded flag stops
			// it from being set again.
			if (items[position].bitmap != null && !items[position].loaded) {
				// we have the item loaded
				items[position].loaded = true;
				items[position].view.setImageBitmap(items[position].bitmap);
				items[position].view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			// Remembers the last drawn position as the centre for the next load window.
			this.lastPosition = position;
		}
		return actual;
	}
}
