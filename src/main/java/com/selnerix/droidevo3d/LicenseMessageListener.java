/*
 * Passes CrashReporter messages to the user as toasts, posting a MessageTask when the activity's
 * handler exists and calling showToast directly otherwise; any exception is swallowed.
 */
package com.selnerix.droidevo3d;

import com.selnerix.droidevo3d.geometry.StringCallback;

final class LicenseMessageListener implements StringCallback{
	final LicenseCheck activity;
	LicenseMessageListener(LicenseCheck activity){
		this.activity = activity;
	}

	@Override
	public final void onResult(final String message) {
		try {
			if (this.activity.handler != null) {
				this.activity.handler.post(new MessageTask(this, message));
			} else {
				this.activity.showToast(message, 3000);
			}
		} catch (Exception ex) {
		}
	}
}
