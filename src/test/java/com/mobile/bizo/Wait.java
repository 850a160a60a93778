/*
 * Lets tests wait for asynchronous work: it runs the paused main looper and sleeps in turn until
 * the condition holds, failing after 20 seconds.
 */
package com.mobile.bizo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until background work has delivered what a test waits for. */
public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier done) {
        // A 20000 ms limit; once it passes the test fails with AssertionError.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything the finished work posted, before the test's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
