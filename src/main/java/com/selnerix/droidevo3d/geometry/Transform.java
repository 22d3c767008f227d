package com.selnerix.droidevo3d.geometry;

import android.opengl.Matrix;

/**
  * A 4x4 homogeneous transformation.
  */
public final class Transform {

  //---------------------------------------------------------------------
  // Constructors
  //---------------------------------------------------------------------

  /** Constructs a transform instance to the identity transformation */
  public Transform() {
      matrix = new float[16];
      Matrix.setIdentityM(matrix,0);
  }

  //---------------------------------------------------------------------
  // Methods
  //---------------------------------------------------------------------

  /** Transforms a direction (w = 0) and returns the result as a new vector */
  public final Vector3 transformDirection(Vector3 direction) {
      // w = 0 drops translation, so only rotation and scale reach the result.
      float [] t = {direction.x,direction.y,direction.z,0};
      float [] n = new float[4];
      Matrix.multiplyMV(n,0,matrix,0,t,0);
      return new Vector3(n[0],n[1],n[2]);
  }

 /**
  * Sets this transform to the identity transformation.
  */
  public final void setIdentity() {
    Matrix.setIdentityM(matrix,0);
  }

  public final void rotate(float angle, float x, float y){
      // Rotates about the axis (0, x, y); x and y are the axis's y and z parts, not angles.
      Matrix.rotateM(matrix,0,angle,0,x,y);
  }

  //---------------------------------------------------------------------
  // Fields
  //---------------------------------------------------------------------
  public float[] matrix;

} // class Transform
