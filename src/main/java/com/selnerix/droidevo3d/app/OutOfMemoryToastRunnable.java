package com.selnerix.droidevo3d.app;

import android.widget.Toast;

import com.selnerix.droidevo3d.R;

final class OutOfMemoryToastRunnable implements Runnable {
    final SaveCallback owner;
    private final int messageId;
    OutOfMemoryToastRunnable(final SaveCallback caller)
    {
	this.owner = caller;
	// The same errorsave message as the other error toast, also for the long duration.
	this.messageId = R.string.errorsave;
    }
    @Override
    public final void run() {
	// Toast.makeText throws on a thread without a Looper, so this runnable has to run on the UI
	// thread.
	Toast.makeText(
	        this.owner.owner.activity,
		this.owner.owner.activity.getResources().getText(this.messageId),
	        Toast.LENGTH_LONG)
	    .show();
    }
}
