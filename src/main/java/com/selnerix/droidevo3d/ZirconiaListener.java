/*
 * Forwards the client's two callbacks to the UI handler: a() posts ZirconiaSuccessTask, b() posts
 * ZirconiaErrorTask; handler must be set before either fires.
 */
package com.selnerix.droidevo3d;

import android.os.Handler;

final class ZirconiaListener implements com.samsung.zirconia.b{
	Handler handler;
	final LicenseCheck activity;
	
	ZirconiaListener(LicenseCheck activity){
		this.activity = activity;
	}
	
	@Override
	public final void a() {
    	handler.post(new ZirconiaSuccessTask(this));
	}

	@Override
	public final void b() {
    	handler.post(new ZirconiaErrorTask(this));
	}

}
