package com.selnerix.droidevo3d.app;

import com.selnerix.droidevo3d.geometry.CrashReporter;

/**This class is used in {@link SimpleGallery} to load the thumbnails of the
 * given folder in a background thread.
 */
public final class ThumbnailPreloader
		extends Thread {
	/** The thumbnail adapter. */
	GalleryImageAdapter adapter;
	/** The stop request was made. */
	private boolean stopped = false;
	/** The owner gallery view. */
	final SimpleGallery gallery;
	/**
	 * Constructor to create a thumbnail preloader.
	 * @param owner the simplegallery object
	 * @param adapter The adapter object
	 */
	public ThumbnailPreloader(SimpleGallery owner, GalleryImageAdapter adapter) {
		super();
		this.gallery = owner;
		this.adapter = adapter;
	}
	/**
	 * Request the thread stop loading.
	 */
	public void requestStop() {
		// The flag ends the loop; the interrupt wakes the thread if it is sleeping.
		stopped = true;
		try {
			this.interrupt();
		} catch (Exception ex) {
		}
	}

	@Override
	public void run() {
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
		try
		{
			// Loads one thumbnail per pass and sleeps 100 ms only when a pass loads nothing.
			while (!stopped) {
				if (adapter.countLoaded() <= 0) {
					// An interrupt during the sleep throws and ends the thread through the catch.
					Thread.sleep(100);
				}
			}
		}
		catch (Exception ex)
		{
		}
	}
}
