package com.android.vending.licensing;

/** Stand-in for the store licensing library's application error codes. */
public enum m {
	NOT_MARKET_MANAGED, CHECK_IN_PROGRESS
}
