/*
 * When a dialog is dismissed, resumes rendering only if the activity had set infoShown. The flag
 * is then cleared, so a later dismissal does not resume rendering again.
 */
package com.selnerix.droidevo3d.app;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final DroidEvoMain activity;

    DismissListener(DroidEvoMain main)
    {
	this.activity = main;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
	if (this.activity.infoShown) {
	    this.activity.resumeRenderer();
	}
	this.activity.infoShown = false;
    }
}
