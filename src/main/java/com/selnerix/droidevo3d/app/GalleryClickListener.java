/*
 * On click, opens the gallery through the activity's static helper, without checking the shutter
 * or background threads.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class GalleryClickListener implements View.OnClickListener {
    final DroidEvoMain activity;
    GalleryClickListener(final DroidEvoMain main)
    {
	this.activity = main;
    }
    @Override
    public final void onClick(final View v) {
	DroidEvoMain.openGallery(this.activity);
    }

}
