package com.selnerix.droidevo3d.app;

import android.util.Log;

/** This class represents an elapsed timer.
 *
 */
public final class ElapsedTimer {
	/** The last time instance. */
	private long last;
	/** Constructor to create the timer. */
	public ElapsedTimer() {
		last = System.currentTimeMillis();
	}
	/** Print the elapsed time value. */
	public void logElapsed(String prefix) {
		long l = System.currentTimeMillis();
		// Logs milliseconds since construction or the previous call, then restarts the interval.
		Log.i("Timer", prefix + (l - last));
		last = l;
	}
}
