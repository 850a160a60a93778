/*
 * Manages downloaded promotion content by loading the persisted promotion entries, keeping
 * per-promotion state in a private preferences file, and scheduling and posting the promotion
 * notification. When entries are persisted, the default listener stores a last known network time
 * and sets an alarm for PromotionNotificationPublisher, which then calls showNotification and
 * setNotificationShowed. The shown flags and the last true time live in the same preferences file,
 * named from contentId.
 */
package com.mobile.bizo.promotion;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import com.instacart.library.truetime.TrueTime;
import com.mobile.bizo.common.AppLibraryApp;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.common.Log;
import com.mobile.bizo.content.ContentDataListener;
import com.mobile.bizo.content.ContentHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionContentHelper extends ContentHelper implements Parcelable {

    protected static final String TAG = "PromotionContentHelper";
    /**
     * The promotion's start string is appended to this prefix, so each distinct start value has
     * its own flag.
     */
    static final String KEY_NOTIFICATION_SHOWED = "notificationShowed_";
    static final String KEY_LAST_TRUE_TIME = "LTT";
    public PromotionContentHelper(int version) {
        super(version, new PromotionManagerFactory());
        setDataListener(null);
    }

    @Override
    protected Class getServiceClass() {
        return PromotionDownloadingService.class;
    }

    @Override
    public void setDataListener(final ContentDataListener dataListener) {
        // Every listener is wrapped, so promotion scheduling always runs after the given
        // listener's onEntriesPersisted. A non-null listener fully replaces the default
        // filterEntries, which skips the TrueTime initialization.
        super.setDataListener(new PromotionContentDataListener() {
            @Override
            public List filterEntries(Context context, ConfigDataManager dataManager, List entries) {
                return dataListener != null ? dataListener.filterEntries(context, dataManager, entries) : super.filterEntries(context, dataManager, entries);
            }

            @Override
            public void onEntriesPersisted(Context context, ConfigDataManager dataManager, List entries) {
                if (dataListener != null) {
                    dataListener.onEntriesPersisted(context, dataManager, entries);
                }
                super.onEntriesPersisted(context, dataManager, entries);
            }
        });
    }

    public void updateLastTrueTime(Context context) {
        // Starts with the device clock so a value is always stored; if TrueTime.now throws, this
        // fallback is what gets saved.
        long lastTrueTime = System.currentTimeMillis();

        try {
            lastTrueTime = TrueTime.now().getTime();
        } catch (RuntimeException e) {
            Log.e(TAG, "promotion truetime failed", e);
        }

        getPreferences(context).edit().putLong(KEY_LAST_TRUE_TIME, lastTrueTime).commit();
    }

    public Date getLastTrueTime(Context context) {
        long time = getPreferences(context).getLong(KEY_LAST_TRUE_TIME, 0);
        return new Date(time);
    }

    public void setNotificationShowed(Context context, PromotionData promotionData, boolean showed) {
        // Keyed by the start string, so a promotion whose start changes counts as not yet shown.
        getPreferences(context).edit().putBoolean(KEY_NOTIFICATION_SHOWED + promotionData.getStart(), true).commit();
    }

    public boolean isNotificationShowed(Context context, PromotionData promotionData) {
        return getPreferences(context).getBoolean(KEY_NOTIFICATION_SHOWED + promotionData.getStart(), false);
    }

    public static void scheduleNotification(Context context, PromotionData promotionData) {
        // A fixed request code and the same target intent give the same PendingIntent each time,
        // so a new call replaces any pending promotion alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 4238, new Intent(context, PromotionNotificationPublisher.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // Fire five minutes after the promotion starts, but never sooner than five seconds from now
        long notificationTime = System.currentTimeMillis() + Math.max(5000, promotionData.getStartDate().getTime() - System.currentTimeMillis() + 1000 * 60 * 5);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime, pendingIntent);
    }

    public static void showNotification(Context context, PromotionData promotionData, PromotionNotificationData notificationData) {
        // The caller's intent object is changed in place into a launcher intent that starts a new
        // task and clears the existing one.
        Intent startMainIntent = notificationData.intent;
        startMainIntent.setAction(Intent.ACTION_MAIN);
        startMainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, startMainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From Lollipop on, the small icon is smallIcon and icon becomes the large bitmap; earlier
        // versions use icon as the small icon and set no large icon.
        boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(isLollipop ? notificationData.smallIcon : notificationData.icon)
                .setContentTitle(context.getString(notificationData.title))
                .setContentText(promotionData.getFormattedText())
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND);
        if (isLollipop) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), notificationData.icon));
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later a notification needs a channel; creating one with an existing id
        // leaves that channel unchanged, so repeating the call has no further effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "Promotion";
            String channelName = "Promotion";
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            mBuilder.setChannelId(channelId);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationData.notificationId, mBuilder.build());
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("contentPreferences_" + contentId, Context.MODE_PRIVATE);
    }

    public PromotionData loadPromotionData(Application application) {
        ConfigDataManager dataManager = getDataManager(application);
        List<Map<String, Object>> data = dataManager.fromSharedPreferences();
        List<PromotionData> downloadedDatas = new ArrayList<PromotionData>();

        // Entries that fail isValid are dropped silently. Entries that throw while being built,
        // for example with a ClassCastException when a field is not a String, are logged and
        // dropped.
        for (Map<String, Object> entryConfig : data) {
            try {
                String start = (String) entryConfig.get("start");
                String end = (String) entryConfig.get("end");
                String timezone = (String) entryConfig.get("timezone");
                String sku = (String) entryConfig.get("sku");
                String hash = (String) entryConfig.get("hash");
                String text = (String) entryConfig.get("text");
                Map textMap = getPrefixedMap("text", entryConfig);
                PromotionData promotionData = new PromotionData(start, end, timezone, sku, text, textMap, hash);
                if (promotionData.isValid()) {
                    downloadedDatas.add(promotionData);
                }
            } catch (Throwable t) {
                Log.e(TAG, "Failed to create downloaded promotion data", t);
            }
        }

        // Returns null when no entry is valid; otherwise returns the first valid entry in stored
        // order and ignores the rest.
        if (downloadedDatas.isEmpty()) {
            return null;
        }

        return downloadedDatas.get(0);
    }

    /**
     * Collects entries whose key starts with prefix, keyed by the rest of the key. With prefix
     * "text", {"text": "A", "textpl": "B", "sku": "C"} becomes {"": "A", "pl": "B"}, which
     * getFormattedText looks up by language.
     */
    private static Map getPrefixedMap(String prefix, Map<String, Object> data) {
        Map prefixedMap = new HashMap();

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                prefixedMap.put(entry.getKey().substring(prefix.length()), entry.getValue());
            }
        }

        return prefixedMap;
    }

    @Override
    protected String getJobTag() {
        return TAG;
    }

    public static final Parcelable.Creator<PromotionContentHelper> CREATOR = new PromotionContentHelperCreator();

    /**
     * The listener is reinstalled with setDataListener(null), so a helper rebuilt from a parcel
     * gets the default promotion listener.
     */
    public PromotionContentHelper(Parcel in) {
        super(in);
        setDataListener(null);
    }

    /**
     * Default promotion listener with no fields of its own; writeToParcel writes nothing, and
     * PromotionDataListenerCreator rebuilds it as a fresh instance.
     */
    public static class PromotionContentDataListener implements ContentDataListener {
        @Override
        public List filterEntries(Context context, ConfigDataManager dataManager, List entries) {
            try {
                // Initializes TrueTime so that later TrueTime.now calls in updateLastTrueTime can
                // return network time. An IOException is only logged, and the entries pass through
                // unchanged.
                TrueTime.build().initialize();
            } catch (IOException e) {
                Log.e("PromotionContentHelper", "TrueTime init failed", e);
            }
            return entries;
        }

        @Override
        public void onEntriesPersisted(Context context, ConfigDataManager dataManager, List entries) {
            PromotionContentHelper helper = ((AppLibraryApp) context.getApplicationContext()).getPromotionContentHelper();
            PromotionData promotionData = ((AppLibraryApp) context.getApplicationContext()).getPromotionData();
            // Rescheduling stops once the notification for this start has been shown; the true
            // time is stored before the alarm is set.
            if (helper != null && promotionData != null && !helper.isNotificationShowed(context, promotionData)) {
                helper.updateLastTrueTime(context);
                PromotionContentHelper.scheduleNotification(context, promotionData);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int i) {
        }

        public static final Parcelable.Creator<PromotionContentDataListener> CREATOR = new PromotionDataListenerCreator();

    }
}
