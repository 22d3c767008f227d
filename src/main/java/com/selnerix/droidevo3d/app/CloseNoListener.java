/*
 * Dismisses the owner CloseDialog on click, without calling its callback.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class CloseNoListener
implements View.OnClickListener {
	final CloseDialog dialog;
	CloseNoListener(CloseDialog owner) {
		this.dialog = owner;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
