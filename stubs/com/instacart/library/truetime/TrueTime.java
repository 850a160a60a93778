/*
 * Stand-in for the TrueTime library (not served by Maven Central): no time server is reachable
 * here, so initializing fails and callers fall back to the device clock.
 */
package com.instacart.library.truetime;

import java.io.IOException;
import java.util.Date;

public class TrueTime {
    private static final TrueTime INSTANCE = new TrueTime();

    public static TrueTime build() {
        return INSTANCE;
    }

    public void initialize() throws IOException {
        // Always throws, unlike TrueTime, which fails only without a server.
        throw new IOException("No time server is reachable");
    }

    /** The server's time; without an initialized TrueTime there is none. */
    public static Date now() {
        throw new IllegalStateException("TrueTime was not initialized");
    }
}
