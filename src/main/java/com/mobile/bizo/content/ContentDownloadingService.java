/*
 * Runs the scheduled content download job. It first rebuilds the ContentHelper that was marshalled
 * into the job extras. When no download is due it reschedules; otherwise it starts an asynchronous
 * configuration download, whose DownloadConfigListener finishes the job and schedules the next
 * run.
 */
package com.mobile.bizo.content;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.Log;
import com.mobile.bizo.common.ParcelableUtil;

import java.io.InvalidClassException;

public class ContentDownloadingService extends JobService {

	/**
	 * Subclasses may override this to unmarshall their own helper type from the extras.
	 */
	protected Parcelable.Creator getHelperCreator() {
		return ContentHelper.CREATOR;
	}

	// Entry point of the scheduled download job
	@Override
	public final boolean onStartJob(final JobParameters job) {
		ContentHelper helper = extractContentHelper(job.getExtras());
		if (helper == null) {
			Log.e("ContentDownloadingService", "No ContentHelper in job's extras, aborting");
			return false;
		}
		ConfigDataManager dataManager = helper.getDataManager(getApplication());
		// Missing extras or a missing flag leave notifications enabled.
		dataManager.setDisableNotification(job.getExtras() != null ? job.getExtras().getBoolean("disableNotification", false) : false);
		if (!helper.isDownloadDue(this)) {
			helper.rescheduleDownload(this, false);
		} else {
			// When a download is already in progress, nothing is started and no reschedule happens
			// here.
			if (!dataManager.isDownloadInProgress()) {
				ContentDataListener listener = helper.getDataListener();
				dataManager.downloadConfigurationAsync(new DownloadConfigListener(this, listener, job, helper));
				// Returning true keeps the job open until DownloadConfigListener calls
				// jobFinished.
				return true;
			}
		}
		// No download was started, so the job has no work left.
		return false;
	}

	@Override
	public final boolean onStopJob(final JobParameters job) {
		// Returning true asks the dispatcher to reschedule the interrupted job.
		return true;
	}

	private ContentHelper extractContentHelper(Bundle extras) {
		if (extras == null) {
			return null;
		}

		ContentHelper result = null;
		try {
			result = (ContentHelper) ParcelableUtil.unmarshall(Base64.decode(extras.getString("contentHelper", ""), Base64.DEFAULT), getHelperCreator());
		} catch (RuntimeException e) {
			// Only class-mismatch causes are logged and turned into null; any other
			// RuntimeException propagates.
			if (e.getCause() instanceof InvalidClassException || e.getCause() instanceof ClassNotFoundException) {
				Log.e("ContentDownloadingService", "extractContentHelperFromExtras exception", e);
			} else {
				throw e;
			}
		}

		try {
			if (result != null) {
				// Called only as a probe: if the unparcelled factory cannot build a data manager,
				// the helper counts as unusable and null is returned.
				result.getDataManager(getApplication());
			}

			return result;
		} catch (Throwable t) {
			Log.e("ContentDownloadingService", "extractContentHelperFromExtras exception", t);
			return null;
		}
	}
}
