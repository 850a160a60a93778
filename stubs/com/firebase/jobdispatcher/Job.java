/*
 * Stand-in for Firebase JobDispatcher's Job (see JobService).
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job {
    final Class service;
    final String tag;
    final int lifetime;
    final boolean replaceCurrent;
    final ak retryStrategy;
    final int[] constraints;
    final Bundle extras;
    final ae trigger;

    Job(t builder) {
        service = builder.service;
        tag = builder.tag;
        lifetime = builder.lifetime;
        replaceCurrent = builder.replaceCurrent;
        retryStrategy = builder.retryStrategy;
        constraints = builder.constraints;
        extras = builder.extras;
        trigger = builder.trigger;
    }
}
