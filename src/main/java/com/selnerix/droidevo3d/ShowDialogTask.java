/*
 * Handles LicenseCallback.b() on the handler: tries startZirconiaCheck, and only if that fallback
 * was already used fills the bar and shows the error dialog.
 */
package com.selnerix.droidevo3d;

final class ShowDialogTask implements Runnable {
	
	final LicenseCallback callback;

	ShowDialogTask(LicenseCallback callback){
		this.callback=callback;
	}
	
	public final void run() {
		if(!this.callback.activity.isFinishing()){
        	if(!this.callback.activity.startZirconiaCheck()){
				if(this.callback.activity.progressBar!=null)
					this.callback.activity.progressBar.setProgress(100);
        		this.callback.activity.showLicenseErrorDialog();
        	}
        }
	}
	
}
