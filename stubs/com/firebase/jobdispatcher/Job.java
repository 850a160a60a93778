/*
 * Stand-in for Firebase JobDispatcher's Job and its Builder (see JobService).
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job {
    final Class service;
    final String tag;
    final int lifetime;
    final boolean replaceCurrent;
    final RetryStrategy retryStrategy;
    final int[] constraints;
    final Bundle extras;
    final JobTrigger trigger;

    Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        lifetime = builder.lifetime;
        replaceCurrent = builder.replaceCurrent;
        retryStrategy = builder.retryStrategy;
        constraints = builder.constraints;
        extras = builder.extras;
        trigger = builder.trigger;
    }

    public static final class Builder {
        Class service;
        String tag;
        int lifetime;
        boolean replaceCurrent;
        RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        int[] constraints = new int[0];
        Bundle extras = new Bundle();
        /**
         * The library's default trigger is NOW; here an unset trigger lets the job wait up to 30
         * seconds.
         */
        JobTrigger trigger = Trigger.executionWindow(0, 30);

        public Builder setService(Class service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** 2 is FOREVER, which outlives a reboot. */
        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        /** 2 is ON_ANY_NETWORK. */
        public Builder setConstraints(int... constraints) {
            this.constraints = constraints;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        /**
         * Nothing checks that service and tag are set, where the library's build throws on an
         * invalid job.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
