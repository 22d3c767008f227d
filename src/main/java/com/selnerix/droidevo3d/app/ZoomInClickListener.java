package com.selnerix.droidevo3d.app;

import android.view.View;

/**
 * Click handler that forwards to zoomIn on the render view, mirroring ZoomOutClickListener.
 */
final class ZoomInClickListener implements View.OnClickListener {
	final DroidEvoMain activity;
	ZoomInClickListener(final DroidEvoMain main)
	{
		this.activity = main;
	}
	@Override
    public final void onClick(final View v) {
		if(!this.activity.shutterBusy){
			// Zooms in only when the shutter is off and the render view exists.
			if(this.activity.renderView!=null) this.activity.renderView.zoomIn();
		}
	}
}
