/*
 * Handles the license error dialog: Yes opens the market page and exits the process, No exits, and
 * Retry posts DelayedStartTask to rerun startLicenseCheck after 500 ms.
 */
package com.selnerix.droidevo3d;

import com.selnerix.droidevo3d.app.DialogActions;
import com.selnerix.droidevo3d.app.MarketLinker;

final class LicenseDialogListener extends DialogActions {

	final LicenseCheck activity;
	
	LicenseDialogListener(LicenseCheck activity){
		this.activity =activity;
	}
	
	@Override
	public final void onYes() {
		MarketLinker.openMarketPage(this.activity);
		this.activity.finish();
		System.exit(0);
	}
	@Override
	public final void onNo() {
		this.activity.finish();
		System.exit(0);
	}
	@Override
	public final void onRetry() {
		this.activity.needsCheck=true;
		this.activity.handler.postDelayed(new DelayedStartTask(this),500L);
	}

}
