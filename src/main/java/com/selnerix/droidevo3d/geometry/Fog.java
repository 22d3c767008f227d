/*
 * Turns OpenGL ES linear fog on or off. setEnabled only records a flag, and the flag reaches GL
 * state only when apply is called with a GL context.
 */
package com.selnerix.droidevo3d.geometry;

import javax.microedition.khronos.opengles.GL10;

public final class Fog {
    private boolean apply = false;

    public final void apply(GL10 gl) {
        if (apply) {
            gl.glEnable(GL10.GL_FOG);
            gl.glHint(GL10.GL_FOG_HINT, GL10.GL_NICEST);
            gl.glFogx(GL10.GL_FOG_MODE, GL10.GL_LINEAR);
            // Linear mode fades toward gray from eye distance 0 to 5; the density value only
            // matters in the exponential fog modes.
            gl.glFogf(GL10.GL_FOG_START, 0.0f);
            gl.glFogf(GL10.GL_FOG_END, 5.0f);
            gl.glFogf(GL10.GL_FOG_DENSITY, 1.0f);
            float[] fogcolor = { 0.5f, 0.5f, 0.5f, 1.0f };
            gl.glFogfv(GL10.GL_FOG_COLOR,fogcolor,0);
        } else{
            gl.glDisable(GL10.GL_FOG);
        }
    }

    public final void setEnabled(boolean v) {
        apply = v;
    }

    public final boolean getEnabled() {
        return apply;
    }
}
