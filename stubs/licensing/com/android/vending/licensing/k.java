package com.android.vending.licensing;

/**
 * Stand-in for the store licensing library's response task: clears the timeout and hands the
 * server's answer to the request.
 */
final class k implements Runnable {
	private final i listener;
	private final int responseCode;

	k(i listener, int responseCode, String signedData, String signature) {
		this.listener = listener;
		this.responseCode = responseCode;
	}

	public void run() {
		i.access$100(listener);
		listener.b.a(responseCode);
	}
}
