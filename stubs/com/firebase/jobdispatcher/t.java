/*
 * Stand-in for Firebase JobDispatcher's Job.Builder (see JobService).
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class t {
    Class service;
    String tag;
    int lifetime;
    boolean replaceCurrent;
    ak retryStrategy = ak.a;
    int[] constraints = new int[0];
    Bundle extras = new Bundle();
    ae trigger = am.a(0, 30);

    /** setService */
    public t a(Class service) {
        this.service = service;
        return this;
    }

    /** setTag */
    public t a(String tag) {
        this.tag = tag;
        return this;
    }

    /** setLifetime: 2 is FOREVER, which outlives a reboot. */
    public t a(int lifetime) {
        this.lifetime = lifetime;
        return this;
    }

    /** setReplaceCurrent */
    public t a(boolean replaceCurrent) {
        this.replaceCurrent = replaceCurrent;
        return this;
    }

    /** setRetryStrategy */
    public t a(ak retryStrategy) {
        this.retryStrategy = retryStrategy;
        return this;
    }

    /** setConstraints: 2 is ON_ANY_NETWORK. */
    public t a(int[] constraints) {
        this.constraints = constraints;
        return this;
    }

    /** setExtras */
    public t a(Bundle extras) {
        this.extras = extras;
        return this;
    }

    /** setTrigger */
    public t a(ae trigger) {
        this.trigger = trigger;
        return this;
    }

    /** build */
    public Job j() {
        return new Job(this);
    }
}
