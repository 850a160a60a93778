/*
 * Stand-in for Firebase JobDispatcher's Trigger (see JobService).
 */
package com.firebase.jobdispatcher;

public final class am {
    private am() {
    }

    /** executionWindow: the job runs between start and end seconds from now. */
    public static ae a(int windowStart, int windowEnd) {
        return new ae(windowStart, windowEnd);
    }
}
