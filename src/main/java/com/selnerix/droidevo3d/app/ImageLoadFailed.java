/*
 * Posted to the UI handler when an image load fails; it tells the preview activity to show its
 * error image.
 */
package com.selnerix.droidevo3d.app;

final class ImageLoadFailed implements Runnable {

  final ImageLoadThread loader;

  ImageLoadFailed(ImageLoadThread loader) {
    this.loader = loader;
  }

  @Override
  public final void run() {
    loader.activity.showErrorImage();
  }
}
