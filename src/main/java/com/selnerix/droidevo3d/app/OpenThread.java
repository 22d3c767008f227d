/*
 * On a worker thread, clears every scene, loads the catalog model at the given index and dismisses
 * the progress dialog whether loading succeeds or throws. It then resumes rendering and clears the
 * activity's loadingThread reference.
 */
package com.selnerix.droidevo3d.app;

import android.app.ProgressDialog;
import android.util.Log;

import com.selnerix.droidevo3d.ModelCatalog;
import com.selnerix.droidevo3d.geometry.SceneManager;

final class OpenThread extends Thread {

  final DroidEvoMain mainActivity;

  ProgressDialog dialog;
  int index;

  OpenThread(DroidEvoMain mainActivity, ProgressDialog dialog, int index) {
    this.mainActivity = mainActivity;
    this.dialog = dialog;
    this.index = index;
  }

  @Override
  public final void run() {
    // This sets the default handler for the whole process, not only for this thread.
    Thread.setDefaultUncaughtExceptionHandler(mainActivity.crashHandler);
    try {
      // Scenes are cleared and memory collected before loading, so the old model is not held while
      // the new one loads.
      SceneManager.instance.clearScenes();
      System.gc();
      ModelCatalog.loadModel(mainActivity, index);
      dialog.dismiss();
    } catch (Exception ex) {
      dialog.dismiss();
      Log.e("Open:", ex.toString());
    }
    mainActivity.resumeRenderer();
    mainActivity.loadingThread = null;
  }
}
