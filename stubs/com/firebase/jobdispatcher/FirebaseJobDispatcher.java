/*
 * Stand-in for Firebase JobDispatcher's dispatcher (see JobService): schedules each job with the
 * platform's JobScheduler, under an id made from its tag.
 */
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

public final class FirebaseJobDispatcher {
    private static final int LIFETIME_FOREVER = 2;
    private static final int ON_ANY_NETWORK = 2;

    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** A job under a tag already pending is kept unless the new one replaces it. */
    public int schedule(Job job) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int id = job.tag.hashCode();
        // Success here is JobScheduler's code, 1, where the library's SCHEDULE_RESULT_SUCCESS is
        // 0.
        if (!job.replaceCurrent && scheduler.getPendingJob(id) != null) {
            return JobScheduler.RESULT_SUCCESS;
        }
        PersistableBundle extras = new PersistableBundle();
        for (String key : job.extras.keySet()) {
            Object value = job.extras.get(key);
            if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else {
                extras.putString(key, String.valueOf(value));
            }
        }
        JobInfo.Builder info = new JobInfo.Builder(id, new ComponentName(context, job.service))
                .setMinimumLatency(job.trigger.windowStart * 1000L)
                .setOverrideDeadline(job.trigger.windowEnd * 1000L)
                .setBackoffCriteria(job.retryStrategy.initialBackoffSeconds * 1000L, job.retryStrategy.policy)
                .setPersisted(job.lifetime == LIFETIME_FOREVER)
                .setExtras(extras);
        // Only ON_ANY_NETWORK takes effect; the library also honours unmetered-network, charging
        // and idle constraints.
        for (int constraint : job.constraints) {
            if (constraint == ON_ANY_NETWORK) {
                info.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            }
        }
        return scheduler.schedule(info.build());
    }
}
