/*
 * Click handler for the input dialog's yes button.
 */
package com.selnerix.droidevo3d.app;

import android.view.View;

final class YesClickListener implements View.OnClickListener {

  final InputDialog dialog;

  YesClickListener(InputDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // The text is captured before dismissing and before calling the listener, so the listener can
    // read it through getText.
    dialog.text = dialog.input.getText().toString();
    dialog.dismiss();
    if (dialog.listener != null) {
      dialog.listener.execute();
    }
  }
}
