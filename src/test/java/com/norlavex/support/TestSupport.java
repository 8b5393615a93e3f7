package com.norlavex.support;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Shared by the tests: manifest meta-data set per test, and the library's singletons dropped
 * between tests (Robolectric keeps static state across the tests of one run).
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** The app's meta-data, as AppUtil.getAppMeta reads it; fresh for each test's application. */
    public static Bundle meta() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The package info changed here is what the PackageManager hands out, so puts made later
        // are still seen by readers.
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo;
        // A manifest without meta-data leaves it null; it is made once so every later put lands in
        // the same Bundle.
        if (null == info.metaData) {
            info.metaData = new Bundle();
        }
        return info.metaData;
    }

    /** Sets each class's static singleton field "instance" back to null. */
    public static void resetSingletons(Class<?>... classes) {
        for (Class<?> c : classes) {
            setStatic(c, "instance", null);
        }
    }

    public static void setStatic(Class<?> c, String name, Object value) {
        try {
            Field field = c.getDeclaredField(name);
            // Needed for private fields; a missing field or a wrong type ends the test as an
            // AssertionError.
            field.setAccessible(true);
            field.set(null, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
