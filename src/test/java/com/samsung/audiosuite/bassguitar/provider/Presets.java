package com.samsung.audiosuite.bassguitar.provider;

import java.lang.reflect.Field;

/** Test helper: a fresh presets database for each test, as on a new device. */
public final class Presets {

    private Presets() {}

    /** The database helper is a process-wide singleton; each Robolectric test is a new process. */
    public static void reset() {
        try {
            Field field = JamDatabaseHelper.class.getDeclaredField("sSingleton");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
