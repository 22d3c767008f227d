/*
 * Dismisses the owner YesNoDialog on click, then calls onConfirm on its callback when one is set.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class YesButtonListener
implements View.OnClickListener {
	final YesNoDialog dialog;
	YesButtonListener(YesNoDialog owner) {
		this.dialog = owner;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.callback != null) {
			dialog.callback.onConfirm();
		}
	}
}
