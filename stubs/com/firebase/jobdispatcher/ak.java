/*
 * Stand-in for Firebase JobDispatcher's RetryStrategy (see JobService).
 */
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;

public final class ak {
    /** DEFAULT_EXPONENTIAL: retries after 30 s, doubling each time. */
    public static final ak a = new ak(JobInfo.BACKOFF_POLICY_EXPONENTIAL, 30);

    final int policy;
    final int initialBackoffSeconds;

    private ak(int policy, int initialBackoffSeconds) {
        this.policy = policy;
        this.initialBackoffSeconds = initialBackoffSeconds;
    }
}
