package com.android.vending.licensing;

/**
 * Stand-in for the store licensing library's result listener: the server hands its answer to
 * a(responseCode, signedData, signature).
 */
abstract class d {
	public abstract void a(int responseCode, String signedData, String signature);
}
