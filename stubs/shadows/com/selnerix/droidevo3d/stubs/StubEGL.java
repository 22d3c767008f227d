package com.selnerix.droidevo3d.stubs;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for a device's EGL, which under Robolectric is native and missing: one display, one
 * RGBA 8888 config with a 16-bit depth and 8-bit stencil buffer, contexts whose GL is a StubGL,
 * and pbuffer surfaces. Window and pixmap surfaces are not offered.
 */
public final class StubEGL implements EGL10 {

    static final EGLDisplay DISPLAY = new EGLDisplay() { };
    static final EGLConfig CONFIG = new EGLConfig() { };

    private static final int[] CONFIG_ATTRIBUTES = {
            EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8, EGL_ALPHA_SIZE, 8,
            EGL_DEPTH_SIZE, 16, EGL_STENCIL_SIZE, 8, EGL_BUFFER_SIZE, 32, EGL_CONFIG_CAVEAT, EGL_NONE,
            EGL_SAMPLE_BUFFERS, 0, EGL_SAMPLES, 0, EGL_NATIVE_VISUAL_TYPE, 0, EGL_CONFIG_ID, 1};

    private EGLContext current = EGL_NO_CONTEXT;
    private EGLSurface currentSurface = EGL_NO_SURFACE;

    static final class Context extends EGLContext {
        final GL gl;

        Context(StubGL handler) {
            gl = StubGL.of(handler);
        }

        @Override
        public GL getGL() {
            return gl;
        }
    }

    static final class Pbuffer extends EGLSurface {
        final int width;
        final int height;

        Pbuffer(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private static int attribute(int[] list, int name, int otherwise) {
        for (int i = 0; list != null && i + 1 < list.length && list[i] != EGL_NONE; i += 2) {
            if (list[i] == name) return list[i + 1];
        }
        return otherwise;
    }

    /** The one config matches a request for at most its own sizes; -1 asks for any size. */
    private static boolean matches(int[] request) {
        int[] sized = {EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, EGL_DEPTH_SIZE, EGL_STENCIL_SIZE};
        for (int name : sized) {
            if (attribute(request, name, 0) > attribute(CONFIG_ATTRIBUTES, name, 0)) return false;
        }
        return true;
    }

    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        int count = matches(attribList) ? 1 : 0;
        if (configs != null && configSize > 0 && count > 0) configs[0] = CONFIG;
        if (numConfig != null) numConfig[0] = count;
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        if (config != CONFIG) return false;
        value[0] = attribute(CONFIG_ATTRIBUTES, attribute, 0);
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (configs != null && configSize > 0) configs[0] = CONFIG;
        numConfig[0] = 1;
        return true;
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        if (config != CONFIG) return EGL_NO_CONTEXT;
        return new Context(new StubGL());
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        if (config != CONFIG) return EGL_NO_SURFACE;
        return new Pbuffer(attribute(attribList, EGL_WIDTH, 0), attribute(attribList, EGL_HEIGHT, 0));
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        return EGL_NO_SURFACE;
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        return EGL_NO_SURFACE;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return context instanceof Context;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return surface instanceof Pbuffer;
    }

    public EGLContext eglGetCurrentContext() {
        return current;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return current == EGL_NO_CONTEXT ? EGL_NO_DISPLAY : DISPLAY;
    }

    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return currentSurface;
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return DISPLAY;
    }

    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null) {
            majorMinor[0] = 1;
            majorMinor[1] = 0;
        }
        return true;
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        current = context;
        currentSurface = draw;
        return true;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return false;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        if (!(surface instanceof Pbuffer)) return false;
        value[0] = attribute == EGL_WIDTH ? ((Pbuffer) surface).width : ((Pbuffer) surface).height;
        return attribute == EGL_WIDTH || attribute == EGL_HEIGHT;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return false;
    }
}
