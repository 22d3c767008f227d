package com.android.vending.licensing;

/** Stand-in for the store licensing library's application error codes; the stand-in server raises none. */
public enum m {
}
