/*
 * Stand-in for Firebase JobDispatcher (not served by any registry), under the names the app
 * calls: a small replacement that runs the jobs through the platform's JobScheduler.
 */
package com.firebase.jobdispatcher;

/**
 * A job's service, run by the platform's JobService that it extends.
 */
public abstract class JobService extends android.app.job.JobService {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        jobFinished(job.parameters, needsReschedule);
    }

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params));
    }
}
