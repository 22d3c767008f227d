package com.selnerix.droidevo3d;

/** Restarts the license check after the retry delay. */
final class DelayedStartTask implements Runnable{
	
	final LicenseDialogListener listener;

	DelayedStartTask(LicenseDialogListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		// Runs on the handler thread, unlike the first check started by SplashThread.
		listener.activity.startLicenseCheck();
	}
}
