/*
 * Serves as a GLSurfaceView.GLWrapper. Each call to wrap returns a new GLWrapperGL around the GL
 * it is given, so GL calls go through that wrapper.
 */
package com.selnerix.droidevo3d.app;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL;

final class SurfaceWrapper implements GLSurfaceView.GLWrapper {

  final GLTouchSurfaceView view;

  SurfaceWrapper(GLTouchSurfaceView view) {
    this.view = view;
  }

  @Override
  public final GL wrap(GL gl) {
    return new GLWrapperGL(gl);
  }
}
