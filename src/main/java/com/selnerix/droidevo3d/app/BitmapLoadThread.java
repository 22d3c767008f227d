/*
 * Saves a captured image on a worker thread by passing a private copy of the image bytes to
 * BitmapLoader.saveBitmap. The progress dialog is dismissed whether saving succeeds or throws.
 * Afterwards the thread clears the activity's saving-thread reference, marks the shutter as not
 * busy and clears the taking-picture state.
 */
package com.selnerix.droidevo3d.app;

import android.app.ProgressDialog;
import android.util.Log;

final class BitmapLoadThread extends Thread {

  final DroidEvoMain mainActivity;

  ProgressCallback callback;
  ProgressDialog dialog;
  byte[] data;

  BitmapLoadThread(DroidEvoMain mainActivity, ProgressDialog dialog, byte[] data, ProgressCallback callback) {
    this.mainActivity = mainActivity;
    this.callback = callback;
    this.dialog = dialog;
    // The array is cloned, so changes the caller makes to its own array after this point cannot
    // reach the bytes being decoded.
    this.data = data.clone();
  }

  @Override
  public final void run() {
    // This sets the default handler for every thread in the process, not just for this one.
    Thread.setDefaultUncaughtExceptionHandler(mainActivity.crashHandler);

    try {
      BitmapLoader.saveBitmap(mainActivity.uiHandler, mainActivity, DroidEvoMain.settings, mainActivity.renderer, data, callback);
      dialog.dismiss();
    } catch (Exception ex) {
      dialog.dismiss();
      Log.e("Loading", ex.toString());
    }
    // These three steps run on both the success path and the exception path, so the shutter is
    // always released once the thread ends.
    mainActivity.savingThread = null;
    mainActivity.setShutterBusy(false);
    DroidEvoMain.clearTakingPicture(mainActivity);
  }
}
