/*
 * Stand-in for Firebase JobDispatcher's RetryStrategy (see JobService).
 */
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;

public final class RetryStrategy {
    /** Retries after 30 s, doubling each time. */
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(JobInfo.BACKOFF_POLICY_EXPONENTIAL, 30);

    final int policy;
    final int initialBackoffSeconds;

    private RetryStrategy(int policy, int initialBackoffSeconds) {
        this.policy = policy;
        this.initialBackoffSeconds = initialBackoffSeconds;
    }
}
