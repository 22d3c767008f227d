/*
 * On click, starts an auto-focus cycle, but only when the shutter is idle, a camera exists and the
 * preview is running. The focusing indicator is shown until the activity's autoFocusCallback
 * fires.
 */
package com.selnerix.droidevo3d.app;

import android.util.Log;
import android.view.View;

final class FocusClickListener implements View.OnClickListener {
	final DroidEvoMain activity;
	FocusClickListener(final DroidEvoMain main)
	{
		this.activity = main;
	}
	@Override
    public final void onClick(final View v) {
		try{
			if(!this.activity.shutterBusy){
				if(DroidEvoMain.camera!=null){
					if(this.activity.previewRunning){
						if(this.activity.autoFocusView!=null) this.activity.autoFocusView.showFocusing();
						DroidEvoMain.camera.autoFocus(this.activity.autoFocusCallback);
						if(this.activity.renderView!=null) this.activity.renderView.requestRender();
					}
				}
			}
		}catch (final Exception e) {
			Log.e("Camera", "Focus");
		}
	}
}
