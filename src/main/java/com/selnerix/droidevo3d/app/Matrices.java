/*
 * Holds a 4x4 projection matrix and a 4x4 view matrix, each stored as 16 floats.
 */
package com.selnerix.droidevo3d.app;

final class Matrices {

  public float[] projectionMatrix = new float[16];
  public float[] viewMatrix = new float[16];

  public Matrices() {
  }
}
