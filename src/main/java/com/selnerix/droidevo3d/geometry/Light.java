/*
 * Keeps the colors and position of one OpenGL ES light (GL_LIGHT0) in float arrays and pushes them
 * to GL in apply. brighten and dim step the diffuse and ambient RGB by 0.1 within 0..1,
 * setPositionPreset swaps the position, and reset rebuilds every array. None of these touch GL
 * until apply is called again.
 */
package com.selnerix.droidevo3d.geometry;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public final class Light {



    private float[] modelAmbient = new float[] { 0.2f, 0.2f, 0.2f,1.0f };
    private float[] ambient = new float[] { 0.0f, 0.0f, 0.0f,1.0f };
    private float[] diffuse = new float[] { 1.0f, 1.0f, 1.0f,1.0f };
    private float[] specular = new float[] { 0.6f, 0.6f, 0.6f,1.0f };

    /**
     * The fourth value of 1 makes this a positional light rather than a directional one.
     */
    private float[] position = new float[] { -10.0f, 10.0f, 10.0f, 1.0f };

    public boolean enabled = true;

    public Light() {
        mode = 0;
    }

    public final void brighten() {
        float r = diffuse[0];
        float g = diffuse[1];
        float b = diffuse[2];
        // All three channels move together or not at all. With the starting diffuse of 1.0, the
        // step to 1.1 is over 1, so diffuse stays the same while ambient goes from 0 to 0.1.
        if ((r + 0.1f <= 1.0f) && (g + 0.1f <= 1.0f)&& (b + 0.1f <= 1.0f)) {
            r += 0.1f;
            g += 0.1f;
            b += 0.1f;
        }
        diffuse[0] = r;
        diffuse[1] = g;
        diffuse[2] = b;
        Log.i("Light", "Light Diffuse " + r + " " + g + " " +b);

        float ar = ambient[0];
        float ag = ambient[1];
        float ab = ambient[2];
        if ((ar + 0.1f <= 1.0f) && (ag + 0.1f <= 1.0f)&& (ab + 0.1f <= 1.0f)) {
            ar += 0.1f;
            ag += 0.1f;
            ab += 0.1f;
        }
        ambient[0] = ar;
        ambient[1] = ag;
        ambient[2] = ab;
        Log.i("Light", "Light Ambient " + ar + " " + ag + " " +ab);

    }

    /**
     * Presets 0..3 put the light at x and y of plus or minus 10, always with z = 10; any other
     * value leaves the position unchanged.
     */
    public final void setPositionPreset(int pos) {
        switch (pos) {
            case 0:
                position = new float[] { -10.0f, 10.0f, 10.0f, 1.0f };
                break;
            case 1:
                position = new float[] { 10.0f, 10.0f, 10.0f, 1.0f };
                break;
            case 2:
                position = new float[] { -10.0f, -10.0f, 10.0f, 1.0f };
                break;
            case 3:
                position = new float[] { 10.0f, -10.0f, 10.0f, 1.0f };
                break;
        }
    }

    /** Apply the light */
    public final void apply(GL10 gl) {

        int lightType = GL10.GL_LIGHT0;

        gl.glLightfv(lightType, GL10.GL_AMBIENT, ambient, 0);
        gl.glLightfv(lightType, GL10.GL_DIFFUSE, diffuse, 0);
        gl.glLightfv(lightType, GL10.GL_SPECULAR, specular, 0);
        // GL transforms the position by the modelview matrix current at this call, so where the
        // light ends up depends on when apply runs in the frame.
        gl.glLightfv(lightType, GL10.GL_POSITION, position, 0);

        gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, modelAmbient, 0);

        if (mode == 0)
            gl.glEnable(GL10.GL_LIGHT0);

        gl.glEnable(GL10.GL_LIGHTING);
    }

    public final void dim() {
        float r = diffuse[0];
        float g = diffuse[1];
        float b = diffuse[2];
        // This mirrors brighten: a channel that would drop below 0 blocks the whole step. For
        // example, ambient at 0 stays 0 while diffuse goes from 1.0 to 0.9.
        if ((r - 0.1f >= 0.0f) && (g - 0.1f >= 0.0f)&& (b - 0.1f >= 0.0f)) {
            r -= 0.1f;
            g -= 0.1f;
            b -= 0.1f;
        }
        diffuse[0] = r;
        diffuse[1] = g;
        diffuse[2] = b;
        Log.i("Light", "Light Diffuse " + r + " " + g + " " +b);

        float ar = ambient[0];
        float ag = ambient[1];
        float ab = ambient[2];
        if ((ar - 0.1f >= 0.0f) && (ag - 0.1f >= 0.0f)&& (ab - 0.1f >= 0.0f)) {
            ar -= 0.1f;
            ag -= 0.1f;
            ab -= 0.1f;
        }
        ambient[0] = ar;
        ambient[1] = ag;
        ambient[2] = ab;
        Log.i("Light", "Light Ambient " + ar + " " + ag + " " +ab);

    }

    public final void reset() {

        modelAmbient = new float[] { 0.2f, 0.2f, 0.2f,1.0f };
        ambient = new float[] { 0.0f, 0.0f, 0.0f,1.0f };
        diffuse = new float[] { 0.9f, 0.9f, 0.9f,1.0f };
        specular = new float[] { 0.6f, 0.6f, 0.6f,1.0f };
        position = new float[] { -10.0f, 10.0f, 10.0f, 1.0f };

    }

    /** Light mode; light 0 is only enabled while this is 0 */
    private int mode = 0;
} // class Light
