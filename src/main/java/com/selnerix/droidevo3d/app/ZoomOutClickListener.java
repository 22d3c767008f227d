package com.selnerix.droidevo3d.app;

import android.view.View;

/**
 * Click handler that forwards to zoomOut on the render view, mirroring ZoomInClickListener.
 */
final class ZoomOutClickListener implements View.OnClickListener {
	final DroidEvoMain activity;
	ZoomOutClickListener(final DroidEvoMain main)
	{
		this.activity = main;
	}
	@Override
    public final void onClick(final View v) {
		if(!this.activity.shutterBusy){
			// Ignored while the shutter is busy or before the render view exists.
			if(this.activity.renderView!=null) this.activity.renderView.zoomOut();
		}
	}
}
