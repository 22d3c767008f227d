package com.android.vending.licensing;

/**
 * Stand-in for the store licensing library's checker callback: a() allow, b() don't allow,
 * a(m) application error.
 */
public interface l {
	void a();

	void a(m errorCode);

	void b();
}
