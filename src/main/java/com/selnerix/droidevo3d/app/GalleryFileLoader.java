package com.selnerix.droidevo3d.app;

import android.os.Handler;

import com.selnerix.droidevo3d.geometry.CrashReporter;

import java.io.File;

/**This class is used in {@link SimpleGallery} to list the files of the
 * given folder in a background thread.
 */
public final class GalleryFileLoader
		extends Thread {
	/** The owner SimpleGallery. */
	final SimpleGallery gallery;
	/** The path to load files from. */
	String path;
	/** The handler to notify when the list has been loaded. */
	Handler handler;
	/**
	 * Constructor to create a file loader.
	 * @param owner the owner gallery
	 * @param filepath the file path of the directory to examine
	 * @param h the handler to notify when the list is ready to use.
	 */
	public GalleryFileLoader(SimpleGallery owner, String filepath, Handler h) {
		super();
		gallery = owner;
		this.path = filepath;
		this.handler = h;
	}
	@Override
	public void run() {
		// Installs the CrashReporter as the default handler for uncaught exceptions in every
		// thread, not only this loader.
		Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());

		File[] f = null;

		try {
			// The folder is read from the owner gallery's path field.
			File fv = new File(gallery.path);
			if (fv.exists()) {
				f = fv.listFiles();
			}
			else {
				// A missing folder yields an empty array rather than null, so the updater always
				// receives an array.
				f = new File[]{ };
			}
		}
		catch (Exception e1) {
			// Any failure while listing also falls back to an empty array.
			f = new File[]{ };
		}
		// run the file list updater
		gallery.handler.post(new FileListUpdater(this, f));
	}
}
