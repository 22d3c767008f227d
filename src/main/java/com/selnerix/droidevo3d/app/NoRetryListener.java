/*
 * Dismisses the owner YesNoRetryDialog on click, then calls onNo on its callback when one is set.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class NoRetryListener
implements View.OnClickListener {
	final YesNoRetryDialog dialog;
	NoRetryListener(YesNoRetryDialog owner) {
		this.dialog = owner;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.callback != null) {
			dialog.callback.onNo();
		}
	}
}
