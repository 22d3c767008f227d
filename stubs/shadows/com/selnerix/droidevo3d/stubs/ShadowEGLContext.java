package com.selnerix.droidevo3d.stubs;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's EGL entry point: EGLContext.getEGL hands out a StubEGL in place of the
 * native EGL, which Robolectric does not have. Needs HostRunner.
 */
@Implements(EGLContext.class)
public class ShadowEGLContext {

    private static final EGL EGL = StubEGL.create();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static EGL getEGL() {
        return EGL;
    }
}
