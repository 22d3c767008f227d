package com.samsung.zirconia;

/** Stand-in for the Zirconia licence library's listener: a() licensed, b() error. */
public interface b {
	void a();

	void b();
}
