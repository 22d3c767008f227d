/*
 * Closes the open-file dialog on click and reports a cancel to the dialog's file-selection
 * listener.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class GuideClickListener implements View.OnClickListener
{
     final OpenFileDialog dialog;

    GuideClickListener(OpenFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Without this check, a dialog shown with no listener set would throw here.
        if (this.dialog.listener != null)
        {
        	this.dialog.listener.onCancel();
        }
    }
}
