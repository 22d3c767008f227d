/*
 * A dialog button handler that keeps a reference to an open-file dialog but does nothing when
 * clicked.
 */
package com.selnerix.droidevo3d.app;

import android.content.DialogInterface;

final class ErrorOkListener implements DialogInterface.OnClickListener
{
     final OpenFileDialog dialog;

    ErrorOkListener(OpenFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
