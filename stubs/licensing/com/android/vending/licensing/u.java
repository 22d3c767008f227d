package com.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the store licensing library's policy: holds the context and obfuscator it is built
 * with. The stand-in server never answers "licensed", so the policy has nothing to allow.
 */
public class u {
	final Context context;
	final a_2 obfuscator;

	public u(Context context, a_2 obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
