/*
 * Answers EGL10 calls through a dynamic proxy with one display and one config, and hands out
 * contexts whose GL records calls and is kept in lastGL; any method outside the switch throws,
 * unlike a device EGL.
 */
package com.selnerix.droidevo3d.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for a device's EGL, which under Robolectric is native and missing. It answers the ten
 * calls the program makes: one display, one RGBA 8888 config with a 16-bit depth and 8-bit stencil
 * buffer, contexts whose GL is a StubGL, and pbuffer surfaces. Any other call throws.
 */
public final class StubEGL implements InvocationHandler {

    static final EGLDisplay DISPLAY = new EGLDisplay() { };
    static final EGLConfig CONFIG = new EGLConfig() { };

    private static final int[] CONFIG_ATTRIBUTES = {
            EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
            EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 8, EGL10.EGL_BUFFER_SIZE, 32, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE,
            EGL10.EGL_SAMPLE_BUFFERS, 0, EGL10.EGL_SAMPLES, 0, EGL10.EGL_NATIVE_VISUAL_TYPE, 0, EGL10.EGL_CONFIG_ID, 1};

    /** The GL of the latest context created, which records what was drawn through it. */
    public static volatile StubGL lastGL;

    public static EGL10 create() {
        return (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] {EGL10.class}, new StubEGL());
    }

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
    }

    private static int attribute(int[] list, int name, int otherwise) {
        for (int i = 0; list != null && i + 1 < list.length && list[i] != EGL10.EGL_NONE; i += 2) {
            if (list[i] == name) return list[i + 1];
        }
        return otherwise;
    }

    /** The one config matches a request for at most its own sizes; -1 asks for any size. */
    private static boolean matches(int[] request) {
        int[] sized = {EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE};
        for (int name : sized) {
            // Only these six sizes are compared and any other requested attribute is ignored,
            // whereas a device EGL also filters on those.
            if (attribute(request, name, 0) > attribute(CONFIG_ATTRIBUTES, name, 0)) return false;
        }
        return true;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "eglGetDisplay":
                return DISPLAY;
            case "eglInitialize":
                int[] majorMinor = (int[]) args[1];
                if (majorMinor != null) {
                    majorMinor[0] = 1;
                    majorMinor[1] = 0;
                }
                return true;
            case "eglChooseConfig":
                EGLConfig[] configs = (EGLConfig[]) args[2];
                int[] numConfig = (int[]) args[4];
                int count = matches((int[]) args[1]) ? 1 : 0;
                if (configs != null && (Integer) args[3] > 0 && count > 0) configs[0] = CONFIG;
                if (numConfig != null) numConfig[0] = count;
                return true;
            case "eglGetConfigAttrib":
                if (args[1] != CONFIG) return false;
                ((int[]) args[3])[0] = attribute(CONFIG_ATTRIBUTES, (Integer) args[2], 0);
                return true;
            case "eglCreateContext":
                if (args[1] != CONFIG) return EGL10.EGL_NO_CONTEXT;
                lastGL = new StubGL();
                return new Context(lastGL);
            case "eglCreatePbufferSurface":
                return args[1] == CONFIG ? new Pbuffer() : EGL10.EGL_NO_SURFACE;
            // This succeeds whatever surfaces and context are passed, where a device EGL fails on
            // invalid ones.
            case "eglMakeCurrent":
            case "eglTerminate":
                return true;
            case "eglDestroySurface":
                return args[1] instanceof Pbuffer;
            case "eglDestroyContext":
                return args[1] instanceof Context;
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }
}
