/*
 * When run, logs a message and then asks the runtime for a garbage collection.
 */
package com.selnerix.droidevo3d.app;

import android.util.Log;

final class GcRunnable implements Runnable {

	@Override
	public final void run() {

		Log.i("CreateBitmap", "CreateBitmap: GC Called");
		
		System.gc();
	}
}
