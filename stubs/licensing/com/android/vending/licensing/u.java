package com.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the store licensing library's policy, built from a context and an obfuscator. The
 * stand-in server never answers "licensed", so the policy has nothing to allow.
 */
public class u {
	public u(Context context, a_2 obfuscator) {
	}
}
