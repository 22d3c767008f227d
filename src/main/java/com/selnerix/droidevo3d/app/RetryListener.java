/*
 * Dismisses the owner YesNoRetryDialog on click, then calls onRetry on its callback when one is
 * set.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class RetryListener
implements View.OnClickListener {
	final YesNoRetryDialog dialog;
	RetryListener(YesNoRetryDialog owner) {
		this.dialog = owner;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.callback != null) {
			dialog.callback.onRetry();
		}
	}
}
