/*
 * Stand-in for Firebase JobDispatcher's JobTrigger (see JobService): an execution window in
 * seconds from now.
 */
package com.firebase.jobdispatcher;

public final class ae {
    final int windowStart;
    final int windowEnd;

    ae(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }
}
