/*
 * Loads a file on a worker thread into a bitmap scaled to the activity's maxSize and stores it on
 * the activity. It then posts an ImageSetter to show the bitmap, or an ImageLoadFailed when
 * loading returns null or throws.
 */
package com.selnerix.droidevo3d.app;

import android.graphics.Bitmap;
import android.os.Handler;

import java.io.File;

import com.selnerix.droidevo3d.geometry.MiscUtils;

public final class ImageLoadThread extends Thread {

  final ImagePreviewActivity activity;

  File file;
  Handler handler;

  public ImageLoadThread(ImagePreviewActivity activity, File file, Handler handler) {
    this.activity = activity;
    this.file = file;
    this.handler = handler;
  }

  @Override
  public final void run() {
    Bitmap b = null;
    boolean error = false;
    try {
      b = MiscUtils.loadScaledBitmap(file, activity.maxSize, false);
      if (b != null) {
        // The bitmap is stored before posting, so ImageSetter finds it when it runs on the
        // handler's thread.
        activity.bitmap = b;
        handler.post(new ImageSetter(this));
      } else {
        error = true;
      }
    } catch (OutOfMemoryError mex) {
      error = true;
    } catch (Exception ex) {
      error = true;
    }
    if (error) {
      handler.post(new ImageLoadFailed(this));
    }
  }
}
