/*
 * Background thread that steps the progress bar from 20 to 40 around a 200 ms wait, then calls
 * startLicenseCheck.
 */
package com.selnerix.droidevo3d;

final class SplashThread extends Thread {

	final LicenseCheck activity;
	SplashThread(LicenseCheck activity){
		this.activity = activity;
	}
	
	public final void run() {
		Thread.setDefaultUncaughtExceptionHandler(activity.crashHandler);
		try {
			if(this.activity.progressBar!=null)
				this.activity.progressBar.setProgress(20);
			synchronized (this) {
				// A touch in LicenseCheck notifies this object and ends the wait early.
				wait(200);
				if(this.activity.progressBar!=null)
					this.activity.progressBar.setProgress(30);
			}
		} catch (InterruptedException ex) {
		}
		if(this.activity.progressBar!=null)
			this.activity.progressBar.setProgress(40);
		this.activity.startLicenseCheck();
	}
}
