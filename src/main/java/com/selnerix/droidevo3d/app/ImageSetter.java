package com.selnerix.droidevo3d.app;

final class ImageSetter implements Runnable {

  final ImageLoadThread loader;

  ImageSetter(ImageLoadThread loader) {
    this.loader = loader;
  }

  /**
   * Runs on the UI thread.
   */
  @Override
  public final void run() {
    // If the activity is closing, the bitmap is recycled at once instead of being shown, so it is
    // not kept after the activity is gone; finish() may have recycled and cleared it already.
    if (!loader.activity.isFinishing()) {
      loader.activity.imageView.setImageBitmap(loader.activity.bitmap);
    } else {
      if (loader.activity.bitmap != null) loader.activity.bitmap.recycle();
      loader.activity.bitmap = null;
    }
  }
}
