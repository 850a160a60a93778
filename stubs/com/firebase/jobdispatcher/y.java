/*
 * Stand-in for Firebase JobDispatcher's JobParameters (see JobService).
 */
package com.firebase.jobdispatcher;

import android.app.job.JobParameters;
import android.os.Bundle;

public final class y {
    final JobParameters parameters;

    y(JobParameters parameters) {
        this.parameters = parameters;
    }

    /** The job's extras. */
    public Bundle b() {
        return parameters.getExtras() != null ? new Bundle(parameters.getExtras()) : null;
    }
}
