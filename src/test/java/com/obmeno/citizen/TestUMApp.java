package com.obmeno.citizen;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The app as the tests start it: Robolectric makes a new UMApp for each test in one process, while
 * Picasso's singleton outlives it, so it is cleared before UMApp installs its own again.
 */
public class TestUMApp extends UMApp {
    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
