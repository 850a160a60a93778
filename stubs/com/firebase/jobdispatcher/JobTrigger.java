/*
 * Stand-in for Firebase JobDispatcher's JobTrigger (see JobService): an execution window in
 * seconds from now.
 */
package com.firebase.jobdispatcher;

public final class JobTrigger {
    final int windowStart;
    final int windowEnd;

    JobTrigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }
}
