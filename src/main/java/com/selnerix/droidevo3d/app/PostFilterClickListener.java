/*
 * Advances the activity's filter through cycleFilter and confirms with a toast. It acts only when
 * the shutter is idle and neither a load nor a save thread is active.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

import com.selnerix.droidevo3d.R;

final class PostFilterClickListener implements View.OnClickListener {
	
	final DroidEvoMain activity;
	
	PostFilterClickListener (final DroidEvoMain main)
	{
		this.activity = main;
	}
	
	@Override
	public final void onClick(View v) {
		if(!this.activity.shutterBusy){
			if(this.activity.loadingThread==null & this.activity.savingThread==null){
				activity.cycleFilter();
				activity.showToast(activity.getStringById(R.string.postfilterset), 1000);
			}
		}
	}
}
