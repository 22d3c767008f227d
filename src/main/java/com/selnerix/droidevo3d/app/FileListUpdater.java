package com.selnerix.droidevo3d.app;

import java.io.File;

/**This class updates the file list of the simple gallery view.
 */
final class FileListUpdater
implements Runnable {
	/** The owner file loader.*/
	final GalleryFileLoader loader;
	/** The list of files. */
	private final File[] files;
	/** Constructor to update the file list.
	 * @param loader the owner loader
	 * @param files the file list
	 */
	FileListUpdater(GalleryFileLoader loader, File[] files) {
		// Holds the loader so the UI step can reach its owner gallery.
		this.loader = loader;
		this.files = files;
	}

	@Override
	public void run() {
		// it runs in ui thread
		loader.gallery.showFiles(files);
	}
}
