/*
 * Describes one content source and schedules its periodic download through Firebase JobDispatcher.
 * The helper marshals itself into the job extras, and ContentDownloadingService rebuilds it from
 * that parcel. The service then uses the helper's factory to create the data manager, and its
 * listener to filter and observe entries. The time of the last successful download is kept in
 * per-content shared preferences. isDownloadDue and rescheduleDownload use that time to space runs
 * a day apart after success and eight hours apart otherwise.
 */
package com.mobile.bizo.content;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.Log;
import com.mobile.bizo.common.ParcelableUtil;

public class ContentHelper implements Parcelable {

    /**
     * Also keys the preferences file, so two helpers with the same id share their last download
     * time.
     */
    protected int contentId;
    private ContentDataListener dataListener;
    /**
     * Parcelled with writeSerializable; a fresh data manager is created from it on each
     * getDataManager call.
     */
    private IContentDataManagerFactory dataManagerFactory;

    /**
     * 86,400,000 ms, or one day, between successful downloads.
     */
    private long downloadIntervalMs = 1000 * 60 * 60 * 24;
    /**
     * 28,800,000 ms, or eight hours, before the next attempt after a failed or skipped run.
     */
    private long retryIntervalMs = 1000 * 60 * 60 * 8;
    private int version = 123421;

    public ContentHelper(int contentId, IContentDataManagerFactory dataManagerFactory) {
        this.contentId = contentId;
        this.dataManagerFactory = dataManagerFactory;
    }

    @SuppressWarnings("deprecation")
    protected ContentHelper(Parcel in) {
        contentId = in.readInt();
        dataManagerFactory = (IContentDataManagerFactory) in.readSerializable();
        downloadIntervalMs = in.readLong();
        retryIntervalMs = in.readLong();
        version = in.readInt();
        dataListener = in.readParcelable(ContentDataListener.class.getClassLoader());
    }

    public void setDataListener(ContentDataListener listener) {
        dataListener = listener;
    }

    public final ContentDataListener getDataListener() {
        return dataListener;
    }

    public final ConfigDataManager getDataManager(Application application) {
        return dataManagerFactory.createDataManager(application);
    }

    protected Class getServiceClass() {
        return ContentDownloadingService.class;
    }

    /**
     * With setReplaceCurrent below, scheduling again under the same tag replaces the pending job,
     * so one tag keeps one pending job.
     */
    protected String getJobTag() {
        return getClass().getCanonicalName();
    }

    public final void scheduleDownload(Context context) {
        this.scheduleDownload(context, false);
    }

    public final void scheduleDownload(Context context, boolean disableNotification) {
        // Runs soon, with a trigger window of 1 to 3 seconds after scheduling.
        scheduleJob(context, Trigger.executionWindow(1, 3), disableNotification);
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("contentPreferences_" + contentId, Context.MODE_PRIVATE);
    }

    public final boolean isDownloadDue(Context context) {
        final SharedPreferences preferences = getPreferences(context);
        final long currentTime = System.currentTimeMillis();
        // A missing timestamp reads as 0, so a helper that has never succeeded is always due.
        final long timeSinceLastDownload = currentTime - preferences.getLong("lastDownloadTime", 0);
        return timeSinceLastDownload >= downloadIntervalMs;
    }

    /**
     * Only a successful run stores the current time; a failure or a skip leaves the stored time
     * unchanged.
     */
    public final void rescheduleDownload(Context context, boolean successful) {
        final long currentTime = System.currentTimeMillis();
        long interval = successful ? downloadIntervalMs : retryIntervalMs;
        if (successful) {
            getPreferences(context).edit().putLong("lastDownloadTime", currentTime).commit();
        }
        // Converts the interval to seconds for the trigger window and adds an hour of slack:
        // success gives 86400 to 90000 s, a failure or skip gives 28800 to 32400 s.
        final int lowerBound = (int) (interval / 1000);
        final int upperBound = lowerBound + 3600;
        scheduleJob(context, Trigger.executionWindow(lowerBound, upperBound), false);
    }

    private boolean scheduleJob(Context context, JobTrigger trigger, boolean disableNotification) {
        // Schedules only when Play services are available; otherwise logs and returns false.
        boolean hasResolved = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        if (hasResolved) {
            FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
            Bundle extras = new Bundle();
            // The whole helper, listener included, travels Base64-encoded in the extras, and the
            // service decodes it with getHelperCreator().
            extras.putString("contentHelper", Base64.encodeToString(ParcelableUtil.marshall(this), Base64.DEFAULT));
            extras.putBoolean("disableNotification", disableNotification);
            final Job.Builder jobBuilder = dispatcher.newJobBuilder().setService(getServiceClass()).setTag(getJobTag())
                    .setLifetime(2).setReplaceCurrent(true).setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                    .setConstraints(new int[]{2}).setExtras(extras);
            jobBuilder.setTrigger(trigger);
            dispatcher.schedule(jobBuilder.build());
            return true;
        } else {
            Log.e("ContentHelper", "google play services unavailable");
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contentId);
        dest.writeSerializable(dataManagerFactory);
        dest.writeLong(downloadIntervalMs);
        dest.writeLong(retryIntervalMs);
        dest.writeInt(version);
        // Written last; a null listener round-trips as null.
        dest.writeParcelable(dataListener, 0);
    }

    /**
     * Used by ContentDownloadingService through getHelperCreator to unmarshall the job extras.
     */
    public static final Creator CREATOR = new ContentHelperCreator();
}
