/*
 * Counterpart of AllowTask for the zirconia client: posted by ZirconiaListener.a(), it fills the
 * progress bar, starts DroidEvoMain and finishes the splash, doing nothing if that activity is
 * finishing.
 */
package com.selnerix.droidevo3d;

import android.content.Intent;

import com.selnerix.droidevo3d.app.DroidEvoMain;

final class ZirconiaSuccessTask implements Runnable {
	final ZirconiaListener listener;
	
	ZirconiaSuccessTask(ZirconiaListener listener){
		this.listener = listener;
	}
	
	public final void run() {
		if(!this.listener.activity.isFinishing()){
			if(this.listener.activity.progressBar!=null)
				this.listener.activity.progressBar.setProgress(100);
			System.gc();
        	this.listener.activity.startActivity(new Intent(this.listener.activity, DroidEvoMain.class));
        	this.listener.activity.finish();
		}
	}

}
