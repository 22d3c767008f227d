/*
 * Dismisses the owner CloseDialog on click, then calls its callback's onConfirm if a callback is
 * set.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class CloseYesListener
implements View.OnClickListener {
	final CloseDialog dialog;
	CloseYesListener(CloseDialog owner) {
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
