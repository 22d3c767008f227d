/*
 * Wraps a camera preview size together with a flag marking it as possibly unsupported. Width and
 * height are read from the Camera.Size. toString gives "WxH" and adds a warning suffix when the
 * flag is set, for example "640x480 (may be not work)".
 */
package com.selnerix.droidevo3d.app;

import android.hardware.Camera;

public final class PreviewSize {
  private Camera.Size size;
  private boolean mayNotWork;

  public PreviewSize(Camera.Size size, boolean mayNotWork) {
    this.size = size;
    this.mayNotWork = mayNotWork;
  }

  public final int getWidth() {
    return size.width;
  }

  public final boolean isMayNotWork() {
    return mayNotWork;
  }

  public final int getHeight() {
    return size.height;
  }

  @Override
  public final String toString() {
    String s;
    if (mayNotWork) {
      s = size.width + "x" + size.height + " (may be not work)";
    } else {
      s = size.width + "x" + size.height;
    }
    return s;
  }
}
