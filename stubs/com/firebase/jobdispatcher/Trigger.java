/*
 * Stand-in for Firebase JobDispatcher's Trigger (see JobService).
 */
package com.firebase.jobdispatcher;

public final class Trigger {
    private Trigger() {
    }

    /** The job runs between start and end seconds from now. */
    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        return new JobTrigger(windowStart, windowEnd);
    }
}
