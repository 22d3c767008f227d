/*
 * Holds a view matrix and an eye position; the constructor and reset both put them back to the
 * start state of an identity matrix and position (0, 0, -1.51).
 */
package com.selnerix.droidevo3d.geometry;

import android.opengl.Matrix;

public final class Camera {

    public Camera() {
        reset();
    }

    //---------------------------------------------------------------------
    // Methods
    //---------------------------------------------------------------------

   /** Reset the camera matrix and position to their initial state */
    public final void reset() {
        Matrix.setIdentityM(matrix, 0);

        matrix[15] = 1;

        // A new vector is made here, so a Vector3 taken earlier from position keeps its old value.
        position = new Vector3(0,0,-1.51f);
    }


    //---------------------------------------------------------------------
    // Fields
    //---------------------------------------------------------------------
    public Vector3 position;
    public float[] matrix = new float[16];
}
