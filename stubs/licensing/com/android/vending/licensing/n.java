package com.android.vending.licensing;

/**
 * Stand-in for the store licensing library's pending request: turns the server's answer into a
 * callback on the checker's listener. It has no way to verify a signed answer, so it never allows.
 */
final class n {
	static final int NOT_LICENSED = 1;
	static final int ERROR_CONTACTING_SERVER = 0x101;

	private final l callback;

	n(l callback) {
		this.callback = callback;
	}

	void a(int responseCode) {
		callback.b();
	}
}
