/*
 * Runs on the activity's handler once the checker reports through LicenseCallback.a(): unless the
 * splash activity is already finishing, it fills the progress bar, launches DroidEvoMain and
 * closes the splash.
 */
package com.selnerix.droidevo3d;

import android.content.Intent;

import com.selnerix.droidevo3d.app.DroidEvoMain;

final class AllowTask implements Runnable {
	
	final LicenseCallback callback;
	
	AllowTask(LicenseCallback callback){
		this.callback=callback;
	}
	public final void run() {
		if(!this.callback.activity.isFinishing()){
			if(this.callback.activity.progressBar!=null)
				this.callback.activity.progressBar.setProgress(100);
			System.gc();
	        this.callback.activity.startActivity(new Intent(this.callback.activity, DroidEvoMain.class));
	        this.callback.activity.finish();
		}
	}
}
