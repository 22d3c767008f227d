/*
 * Shows one toast on the thread that runs it, normally the main thread via handler; errors from
 * creating or showing it are swallowed.
 */
package com.selnerix.droidevo3d;

import android.widget.Toast;

final class ToastTask implements Runnable {
	
	final LicenseCheck activity;
	private final String message;
	private final int duration;
	
	ToastTask(LicenseCheck activity, String message, int duration){
		this.activity = activity;
		this.message = message;
		this.duration = duration;
	}
	
	@Override
	public final void run() {
		try {
			Toast.makeText(this.activity.getBaseContext(),
					message, duration).show();
		} catch (Exception ex) {
		}
	}

}
