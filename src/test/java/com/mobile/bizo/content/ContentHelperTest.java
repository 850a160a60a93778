/*
 * Verifies that ContentHelper schedules the content download as a JobScheduler job run by
 * ContentDownloadingService. Running the job stores two config entries through the factory's
 * manager, and finishing it reschedules the job one day ahead. The test starts the service itself
 * with the scheduled job's extras. It then reads the result through a second manager from the same
 * factory, which uses the same preferences name.
 */
package com.mobile.bizo.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;

import com.mobile.bizo.Wait;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentHelperTest {
    static final class Factory implements IContentDataManagerFactory {
        @Override
        public ConfigDataManager createDataManager(Application application) {
            return new ConfigDataManager(application, new String[]{"https://" + AppLibraryApp.HOMECLOUD_IP + "/zmasowany/more_apps/config.txt"}, "content_test");
        }
    }

    @Test
    public void theScheduledDownloadRunsAsAJobAndIsDueAgainNextDay() {
        Application app = RuntimeEnvironment.getApplication();
        ContentHelper helper = new ContentHelper(77, new Factory());
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // The test derives the job id the same way, from the hash of ContentHelper's canonical
        // name; it must match for getPendingJob to find the job.
        int jobId = ContentHelper.class.getCanonicalName().hashCode();

        helper.scheduleDownload(app, true);
        JobInfo job = scheduler.getPendingJob(jobId);
        assertEquals(ContentDownloadingService.class.getName(), job.getService().getClassName());
        assertEquals(1000, job.getMinLatencyMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());

        ContentDownloadingService service = Robolectric.buildService(ContentDownloadingService.class).create().get();
        // JobParameters is built by hand with the pending job's id and extras. A true return from
        // onStartJob means the work carries on after the call, hence the wait for the job to
        // finish.
        assertTrue(service.onStartJob(new JobParameters(null, null, jobId, job.getExtras(), null, null, 0, false, false, false, null, null, null)));
        Wait.until(() -> shadowOf(service).getIsJobFinished());

        assertEquals(2, new Factory().createDataManager(app).fromSharedPreferences().size());
        assertFalse(helper.isDownloadDue(app));
        // 24 × 3600 × 1000 = 86,400,000 ms, so the next run is due one day later.
        assertEquals(24 * 3600 * 1000, scheduler.getPendingJob(jobId).getMinLatencyMillis());
    }
}
