package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the store licensing library's checker and the store's licence server behind it.
 * There is no store here: the server always answers "not licensed", through i, k and n, so the
 * callback only ever hears l.b().
 */
public class h {
	final Handler f_2 = new Handler(Looper.getMainLooper());

	public h(Context context, u policy, String publicKey) {
	}

	/** Starts a check; the stand-in server refuses it. */
	public void a(l callback) {
		i listener = new i(this, new n(callback));
		listener.a(n.NOT_LICENSED, null, null);
	}

	/** Releases the checker: drops any pending timeout or answer. */
	public void a() {
		f_2.removeCallbacksAndMessages(null);
	}
}
