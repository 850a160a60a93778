/*
 * Stand-in for Firebase JobDispatcher (not served by any registry), under the names the app
 * calls: a small replacement that runs the jobs through the platform's JobScheduler.
 */
package com.firebase.jobdispatcher;

import android.app.job.JobParameters;

/**
 * A job's service: a(y) is onStartJob, a() is onStopJob and b(y, boolean) is jobFinished.
 */
public abstract class JobService extends android.app.job.JobService {
    public abstract boolean a(y job);

    public abstract boolean a();

    public final void b(y job, boolean needsReschedule) {
        jobFinished(job.parameters, needsReschedule);
    }

    @Override
    public final boolean onStartJob(JobParameters params) {
        return a(new y(params));
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        return a();
    }
}
