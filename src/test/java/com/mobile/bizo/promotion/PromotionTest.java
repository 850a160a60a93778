/*
 * Robolectric tests of promotion notifications, run under an app subclass that gives a config
 * address, notification data with id 7 and permission to notify. Each test writes a promotion
 * straight into the "promotion" preferences and then calls deliverAlarm. deliverAlarm tells the
 * content listener the entries are stored, replays the next scheduled alarm's broadcast into
 * PromotionNotificationPublisher and returns notification 7, or null. The tests expect an active
 * promotion to be announced once, a missing text to give an empty text, and a wrong hash to give
 * no notification.
 */
package com.mobile.bizo.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.HashHelper;
import com.mobile.bizo.makeababy2.TestMakeABabyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = PromotionTest.PromotionApp.class)
public class PromotionTest {
    /** An app that runs promotions, as the library lets an app do. */
    public static class PromotionApp extends TestMakeABabyApp {
        @Override
        protected String[] getPromotionConfigAddresses() {
            return new String[]{"https://" + HOMECLOUD_IP + "/promotion.txt"};
        }

        @Override
        public PromotionNotificationData getPromotionNotificationData() {
            PromotionNotificationData data = new PromotionNotificationData();
            data.intent = new Intent();
            data.icon = R.drawable.ad_button_v2art;
            data.smallIcon = R.drawable.ad_button_v2art;
            data.title = R.string.app_name;
            // deliverAlarm looks up notification id 7, so this id and that lookup must match.
            data.notificationId = 7;
            return data;
        }

        @Override
        public boolean canShowPromotionNotification() {
            // Returning true keeps an app-side condition from blocking the notification, so the
            // outcome depends on the stored promotion.
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores promotion ID=0 with a window that has begun and runs far ahead in UTC, SKU unlock and
     * a text with the %end placeholder. With null, the hash is the MD5 of start, end, timezone and
     * SKU joined by fixed strings, which the first two tests take as the matching hash. Any other
     * value is stored as given.
     */
    private void storePromotion(String hash) {
        String start = "2020-01-01T00:00:00";
        String end = "2099-01-01T00:00:00";
        SharedPreferences.Editor prefs = app.getSharedPreferences("promotion", Context.MODE_PRIVATE).edit();
        // commit() writes synchronously, so the values are in place before deliverAlarm reads
        // them.
        prefs.putString("ID=0_start", start).putString("ID=0_end", end).putString("ID=0_timezone", "utc").putString("ID=0_sku", "unlock")
                .putString("ID=0_text", "Half price until %end")
                .putString("ID=0_hash", hash != null ? hash : HashHelper.calculateMD5(start + "890asdjk" + end + "xaks09d" + "utc" + "zxvcrpk9" + "unlock"))
                .commit();
    }

    private Notification deliverAlarm() {
        // Reports persisted entries with a null argument and an empty list; the alarm lookup that
        // follows expects this step to have scheduled the promotion's alarm.
        new PromotionContentHelper.PromotionContentDataListener().onEntriesPersisted(app, null, new ArrayList());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // With no alarm scheduled the publisher never runs, and the lookup below can only return
        // null.
        if (alarm != null) {
            // The intent saved in the alarm's PendingIntent is handed to the publisher directly,
            // so the alarm's broadcast is replayed without waiting for its trigger time.
            Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
            new PromotionNotificationPublisher().onReceive(app, broadcast);
        }
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        return shadowOf(notifications).getNotification(7);
    }

    @Test
    public void anActivePromotionIsAnnouncedOnce() {
        storePromotion(null);

        Notification notification = deliverAlarm();
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(true, notification.extras.getString(Notification.EXTRA_TEXT).startsWith("Half price until "));

        // Cancelling removes notification 7, so a null on the second call shows the promotion was
        // not announced again, rather than the first notification still being there.
        app.getSystemService(NotificationManager.class).cancelAll();
        assertNull(deliverAlarm());
    }

    @Test
    public void aPromotionWithNoTextForThisLanguageIsAnnouncedWithoutOne() {
        storePromotion(null);
        // Leaves the promotion's text only under ID=0_textzz, and the test expects an empty text
        // rather than no notification.
        app.getSharedPreferences("promotion", Context.MODE_PRIVATE).edit().remove("ID=0_text").putString("ID=0_textzz", "Nur heute").commit();

        assertEquals("", deliverAlarm().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aPromotionWhoseHashDoesNotMatchIsIgnored() {
        // Any value other than the computed digest should make the stored promotion fail its
        // check, so nothing is published.
        storePromotion("0123456789abcdef0123456789abcdef");

        assertNull(deliverAlarm());
    }
}
