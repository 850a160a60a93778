/*
 * Stand-in for Firebase JobDispatcher's JobParameters (see JobService).
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class JobParameters {
    final android.app.job.JobParameters parameters;

    JobParameters(android.app.job.JobParameters parameters) {
        this.parameters = parameters;
    }

    /** The job's extras. */
    public Bundle getExtras() {
        return parameters.getExtras() != null ? new Bundle(parameters.getExtras()) : null;
    }
}
