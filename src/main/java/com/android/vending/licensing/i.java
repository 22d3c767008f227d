package com.android.vending.licensing;

import android.util.Log;

/**
 * Wraps a license response and schedules a timeout task on the checker's handler.
 * The timeout is cleared through {@link #access$100(i)}.
 */
final class i extends d {
	final h a;
	final n b;
	Runnable c;

	/**
	 * Constructs a timeout callback 
	 * @param checker reference to the license checker
	 * @param request the request that started the timeout
	 */
	public i(h checker, n request) {
		this.a = checker;
		this.b = request;
		this.c = new j(this);
		// Schedule task to run on default timeout
		Log.i("LicenseChecker", "Start monitoring timeout.");
		// The timeout task runs on the checker's handler after 9500 ms unless access$100 removes
		// it first.
		checker.f_2.postDelayed(c, 9500);
	}

	/** Cancels the pending timeout task. */
	static void access$100(i listener) {
		Log.i("LicenseChecker", "Clearing timeout.");
		listener.a.f_2.removeCallbacks(listener.c);
	}

	@Override
	public final void a(final int responseCode, final String signedData, final String signature) {
		// The response is handed to the checker's handler, so it is processed on that handler's
		// thread instead of the binder caller's.
		this.a.f_2.post(new k(this,responseCode,signedData,signature));
	}
	
}
