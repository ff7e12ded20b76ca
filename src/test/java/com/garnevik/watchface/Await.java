/*
 * Polls a condition for at most five seconds, idling the Robolectric main looper before each check
 * and sleeping 10 ms between checks. If the condition still does not hold, it fails the test with
 * "timed out".
 */
package com.garnevik.watchface;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until work that other threads hand to it makes the condition true.
 */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and stops polling; the assertion below still
                // decides the outcome.
                Thread.currentThread().interrupt();
                break;
            }
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
        shadowOf(getMainLooper()).idle();
    }
}
