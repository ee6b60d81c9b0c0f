package com.garnoren.caiwanjia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What every screen test shares: the backend replacement, started once for the whole run on a free
 * loopback port, with the app pointed at it through its two settings; and a wait for the answers
 * that OkHttp delivers on its own threads.
 */
public final class TestApp {
    static {
        if (System.getProperty("caiwanjia.host") == null) {
            String base = StubServer.start(0);
            System.setProperty("caiwanjia.host", base);
            System.setProperty("caiwanjia.h5", base + "h5/");
        }
    }

    private TestApp() {
    }

    public static String host() {
        return System.getProperty("caiwanjia.host");
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
