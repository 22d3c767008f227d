/*
 * Closes the owning open-file dialog when its view is clicked, without telling any file-selection
 * listener.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
     final OpenFileDialog dialog;

    CancelClickListener(OpenFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
