/*
 * Turns string results into toasts: each result goes to showToast with 3000 passed as the
 * duration. Any exception from showing the toast is ignored.
 */
package com.selnerix.droidevo3d.app;

final class ToastMessenger implements com.selnerix.droidevo3d.geometry.StringCallback {

  final DroidEvoMain main;

  ToastMessenger(DroidEvoMain main) {
    this.main = main;
  }

  @Override
  public final void onResult(String result) {
    try {
      main.showToast(result, 3000);
    } catch (Exception e) {
      // ignore
    }
  }
}
