/*
 * Posted by ZirconiaListener.b(): unless the activity is finishing, it reads zirconiaClient.b(),
 * shows a 4-second toast for a listed value, then shows the license error dialog.
 */
package com.selnerix.droidevo3d;

final class ZirconiaErrorTask implements Runnable {
	
	final ZirconiaListener listener;
	
	ZirconiaErrorTask(ZirconiaListener listener){
		this.listener = listener;
	}
	
	public final void run() {
		if(!this.listener.activity.isFinishing()){
        	int ec = this.listener.activity.zirconiaClient.b();
        	// Only the eight listed values produce a toast; any other value goes straight to the
        	// fallback step below.
        	switch (ec) {
            case 22:
            	this.listener.activity.showToast("License version mismatch",4000);
                break;
            case 71:
            	this.listener.activity.showToast("License server mismatch",4000);
                break;
            case 21:
            	this.listener.activity.showToast("License client mismatch",4000);
                break;
            case 62:
            	this.listener.activity.showToast("License send failed",4000);
                break;
            case 61:
            	this.listener.activity.showToast("License receice failed",4000);
                break;
            case 81:
            	this.listener.activity.showToast("License key creation failed",4000);
                break;
            case 23:
            	this.listener.activity.showToast("License invalid value",4000);
                break;
            case 82:
            	this.listener.activity.showToast("License application modified",4000);
                break;
        }

        // startZirconiaCheck cleared needsCheck when it launched this client, so this returns
        // false and the dialog follows unless needsCheck was set again meanwhile.
        if(!this.listener.activity.startZirconiaCheck()){
			if(this.listener.activity.progressBar!=null)
				this.listener.activity.progressBar.setProgress(100);
        	this.listener.activity.showLicenseErrorDialog();
        }
		}
	}

}
