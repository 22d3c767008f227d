/*
 * Dismisses the owner YesNoDialog on click and never calls its callback.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class NoButtonListener
implements View.OnClickListener {
	final YesNoDialog dialog;
	NoButtonListener(YesNoDialog owner) {
		this.dialog = owner;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
