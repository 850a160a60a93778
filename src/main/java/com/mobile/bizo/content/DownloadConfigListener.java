/*
 * Bridges data manager callbacks back to the running job. Entries pass through the optional
 * ContentDataListener. Once entries are persisted or downloading fails, the job is finished and
 * the next download is scheduled with the success or retry interval.
 */
package com.mobile.bizo.content;

import com.firebase.jobdispatcher.JobParameters;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.ConfigDataManager.ConfigDataListener;
import com.mobile.bizo.common.Log;

import java.util.List;

final class DownloadConfigListener implements ConfigDataManager.ConfigDataListener {

	private ContentDownloadingService service;
	private ContentDataListener listener;
	private JobParameters job;
	private ContentHelper helper;

	DownloadConfigListener(ContentDownloadingService service, ContentDataListener listener, final JobParameters job, final ContentHelper helper) {
		this.service = service;
		this.listener = listener;
		this.job = job;
		this.helper = helper;
	}

	@Override
	public final List onConfigEntriesObtained(final ConfigDataManager dataManager, List entries) {
		Log.i("test", "ContentDownloadingService onConfigEntriesObtained");
		if (listener != null) {
			return listener.filterEntries(service.getApplicationContext(), dataManager, entries);
		}
		return entries;
	}

	@Override
	public final void onConfigEntriesPersisted(final ConfigDataManager dataManager, final List entries) {
		Log.i("test", "ContentDownloadingService onConfigEntriesPersisted");
		if (listener != null) {
			listener.onEntriesPersisted(service.getApplicationContext(), dataManager, entries);
		}
		// Finishing with false tells the dispatcher not to retry, since rescheduleDownload already
		// queues the next run a day later.
		service.jobFinished(job, false);
		helper.rescheduleDownload(service, true);
	}

	@Override
	public final void onConfigDownloadingFailed(final ConfigDataManager dataManager) {
		Log.i("test", "ContentDownloadingService onConfigDownloadingFailed");
		if (listener != null) {
			service.getApplicationContext();
		}
		// A failure waits the eight-hour retry interval instead.
		service.jobFinished(job, false);
		helper.rescheduleDownload(service, false);
	}
}
