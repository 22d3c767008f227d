package com.selnerix.droidevo3d.stubs;

import java.lang.reflect.Field;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric as the program's host, with the device's EGL in reach of the stand-ins: Robolectric
 * leaves javax classes to the JVM, so the EGL classes would stay native and never meet
 * ShadowEGLContext. This runner has the sandbox load javax.microedition.khronos itself, as it
 * already does for its GL interface.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new KhronosConfiguration(super.createClassLoaderConfig(method));
    }

    static final class KhronosConfiguration extends InstrumentationConfiguration {

        KhronosConfiguration(InstrumentationConfiguration base) {
            super(field(base, "classNameTranslations"), field(base, "interceptedMethods"),
                    field(base, "instrumentedPackages"), field(base, "instrumentedClasses"),
                    field(base, "classesToNotAcquire"), field(base, "packagesToNotAcquire"),
                    field(base, "classesToNotInstrument"), field(base, "packagesToNotInstrument"),
                    field(base, "classesToNotInstrumentRegex"));
        }

        @SuppressWarnings("unchecked")
        private static <T> T field(InstrumentationConfiguration base, String name) {
            try {
                Field field = InstrumentationConfiguration.class.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(base);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.startsWith("javax.microedition.khronos.") || super.shouldAcquire(name);
        }
    }
}
