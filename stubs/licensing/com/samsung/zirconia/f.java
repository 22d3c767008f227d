package com.samsung.zirconia;

import android.content.Context;

/**
 * Stand-in for the Zirconia licence client and its server. There is no server here: every check
 * is refused with error code 23 (invalid value), so the listener only ever hears b().
 */
public class f {
	private b listener;
	private int errorCode;

	public f(Context context) {
	}

	public void a(b listener) {
		this.listener = listener;
	}

	/** Runs the check; the stand-in server refuses it. */
	public void a() {
		errorCode = 23;
		listener.b();
	}

	/** The error code of the last check. */
	public int b() {
		return errorCode;
	}
}
