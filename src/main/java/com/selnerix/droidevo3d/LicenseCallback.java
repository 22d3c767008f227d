/*
 * Turns each checker callback into a task on the activity's handler, so results are handled on the
 * UI thread: a() posts AllowTask, a(m) posts ErrorTask with the code, b() posts ShowDialogTask.
 */
package com.selnerix.droidevo3d;

final class LicenseCallback implements com.android.vending.licensing.l {
	
    final LicenseCheck activity;
    
    LicenseCallback(LicenseCheck activity){
    	this.activity = activity;
    }

    @Override
    public final void a() {
        activity.handler.post(new AllowTask(this));
    }

    @Override
    public final void a(com.android.vending.licensing.m errorCode) {
        activity.handler.post(new ErrorTask(this, errorCode));
    }

	@Override
	public final void b() {
	 	activity.handler.post(new ShowDialogTask(this));
	}
}
