/*
 * Shows a toast with the stored text and duration using the activity's base context. Since a toast
 * needs a looper thread, this runnable is meant to be posted to one; exceptions from showing it
 * are ignored.
 */
package com.selnerix.droidevo3d.app;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

  final DroidEvoMain main;
  private final String text;
  private final int duration;

  ToastRunnable(DroidEvoMain main, String text, int duration) {
    this.main = main;
    this.text = text;
    this.duration = duration;
  }

  @Override
  public final void run() {
    try {
      Toast.makeText(main.getBaseContext(), text, duration).show();
    } catch (Exception e) {
      // ignore
    }
  }
}
