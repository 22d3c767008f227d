/*
 * Handles the start button. It acts only when the shutter is idle, showCompatibilityWarning
 * returns true and no load or save thread is running. It then hides the start hint, clears the
 * first-run setting and opens the model chooser dialog.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;
import android.widget.TextView;

import com.selnerix.droidevo3d.R;

/** Listener sul click di avvio dell'anteprima !
 * 
 */
final class ModelButtonClickListener implements View.OnClickListener {
	final DroidEvoMain activity;
	ModelButtonClickListener(final DroidEvoMain main)
	{
		this.activity = main;
	}
	@Override
    public final void onClick(final View v) {
		if(!this.activity.shutterBusy){
			if(this.activity.showCompatibilityWarning()){
				if(this.activity.loadingThread==null & this.activity.savingThread==null){
					final TextView textView = (TextView)this.activity.findViewById(R.id.textStart);
					textView.setVisibility(View.GONE);
					CameraSettings.clearFirstRun();
					//aggiorna anteprima telecamera
					DroidEvoMain.showModelDialog(this.activity);
				}
			}
		}
	}
}
