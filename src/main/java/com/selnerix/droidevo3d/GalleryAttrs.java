/*
 * Wraps the platform's gallery item background attribute in a one-element attribute array.
 */
package com.selnerix.droidevo3d;

public final class GalleryAttrs {

	 public static final int[] galleryAttrs = {
		 android.R.attr.galleryItemBackground
	 };	
}
