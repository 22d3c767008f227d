package com.android.vending.licensing;

/** Stand-in for the store licensing library's timeout: no answer in time counts as a server error. */
final class j implements Runnable {
	private final i listener;

	j(i listener) {
		this.listener = listener;
	}

	public void run() {
		listener.b.a(n.ERROR_CONTACTING_SERVER);
	}
}
