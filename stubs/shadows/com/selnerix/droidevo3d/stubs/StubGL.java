package com.selnerix.droidevo3d.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for a device's GL10 renderer, which Robolectric does not have. It draws nothing: it
 * answers what the code reads (the maximum texture size, no error, fresh texture names), reads
 * back a frame cleared to transparent, and records every call it gets, in order.
 */
public final class StubGL implements InvocationHandler {

    public static final int MAX_TEXTURE_SIZE = 2048;

    /** Each call as its method name followed by its arguments. */
    public final List<Object[]> calls = new ArrayList<Object[]>();
    private int lastTextureName = 0;

    public static GL10 create() {
        return of(new StubGL());
    }

    public static GL10 of(StubGL handler) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, handler);
    }

    /** The calls to the named method, each as its arguments. */
    public synchronized List<Object[]> callsTo(String name) {
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) found.add(Arrays.copyOfRange(call, 1, call.length));
        }
        return found;
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        Object[] call = new Object[(args == null ? 0 : args.length) + 1];
        call[0] = method.getName();
        if (args != null) System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
        switch (method.getName()) {
            case "glGetError":
                // Always reports no error, even after calls a real GL would reject.
                return GL10.GL_NO_ERROR;
            case "glGetIntegerv":
                if ((Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) ((int[]) args[1])[(Integer) args[2]] = MAX_TEXTURE_SIZE;
                return null;
            case "glGenTextures":
                for (int i = 0; i < (Integer) args[0]; i++) ((int[]) args[1])[(Integer) args[2] + i] = ++lastTextureName;
                return null;
            case "glReadPixels":
                // Format and type are ignored: a ByteBuffer always gets four bytes per pixel,
                // where a real GL writes as many as the format needs.
                clear((Buffer) args[6], (Integer) args[2] * (Integer) args[3]);
                return null;
            case "toString":
                return "StubGL";
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            default:
                return null;
        }
    }

    /** Writes transparent black RGBA pixels from the buffer's position, leaving it in place. */
    private static void clear(Buffer pixels, int count) {
        if (pixels instanceof IntBuffer) {
            IntBuffer ints = ((IntBuffer) pixels).duplicate();
            for (int i = 0; i < count; i++) ints.put(0);
        } else {
            ByteBuffer bytes = ((ByteBuffer) pixels).duplicate();
            for (int i = 0; i < count * 4; i++) bytes.put((byte) 0);
        }
    }
}
