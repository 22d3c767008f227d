/*
 * Shares the image through the activity's static shareImage, only when the shutter is idle and the
 * clicked button is still clickable.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.ImageButton;

final class ShareClickListener implements ImageButton.OnClickListener {
	final DroidEvoMain activity;
	ShareClickListener(final DroidEvoMain main)
	{
		this.activity = main;
	}
	@Override
	public final void onClick(View v) {
		if(!this.activity.shutterBusy){
			if(((ImageButton)v).isClickable()){
				DroidEvoMain.shareImage(this.activity);
			}
		}
	}
}
