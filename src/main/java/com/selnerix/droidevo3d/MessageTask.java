/*
 * Shows a message for 3000 ms through showToast, which posts a ToastTask, so the toast appears one
 * handler hop after this task runs.
 */
package com.selnerix.droidevo3d;

final class MessageTask implements Runnable {

	final LicenseMessageListener owner;
	private final String message;
	private final int duration;
	
	MessageTask(LicenseMessageListener owner, String messagePar){
		this.owner = owner;
		this.message = messagePar;
		this.duration = 3000;
	}
	
	@Override
	public final void run() {
		this.owner.activity.showToast(message, duration);
	}
}
