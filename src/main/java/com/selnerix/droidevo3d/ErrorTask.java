/*
 * Posted by LicenseCallback.a(m): it shows the enum name of the code in a toast, then tries
 * startZirconiaCheck, and shows the license error dialog only when that fallback was already used.
 */
package com.selnerix.droidevo3d;

final class ErrorTask implements Runnable {
	
	final LicenseCallback callback;
	
	private final com.android.vending.licensing.m error;

	ErrorTask(LicenseCallback callback, com.android.vending.licensing.m errorCode){
		this.callback = callback;
		this.error = errorCode;
	}
	
	public final void run() {
		if(!this.callback.activity.isFinishing()){
			if(this.callback.activity.progressBar!=null)
				this.callback.activity.progressBar.setProgress(100);
            this.callback.activity.showToast("Please Connect. Error: " + this.error.name(),3000);
            if(!this.callback.activity.startZirconiaCheck()){
				if(this.callback.activity.progressBar!=null)
					this.callback.activity.progressBar.setProgress(100);
            	this.callback.activity.showLicenseErrorDialog();
            }
        }
	}
}
