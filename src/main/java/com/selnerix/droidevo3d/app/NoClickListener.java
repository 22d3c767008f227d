/*
 * Click handler for the input dialog's no button; it dismisses the dialog without storing text or
 * calling the listener.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class NoClickListener implements View.OnClickListener {

  final InputDialog dialog;

  NoClickListener(InputDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();
  }
}
