/*
 * Robolectric tests of the more-apps screen, opened as MoreGamesActivity with a title extra. The
 * first test clears any data the shared manager holds, then expects the title and three banners.
 * The second test runs the download and waits for it to end, then registers a store activity for
 * one market link. It then expects two banners, a 240-pixel-wide image on the second, and that
 * link being started on click. Both tests reach the manager through a static field, so what one
 * test stores can still be there when the other runs.
 */
package com.mobile.bizo.moreapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.bizo.Wait;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.ConfigDataManager;
import com.mobile.bizo.makeababy2.MoreGamesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The more-apps manager, which the app keeps for the life of the process. */
    public static ConfigDataManager manager() {
        return MoreAppsActivity.moreAppsDataManager;
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the views are
     * inflated and filled before any test reads them.
     */
    private MoreGamesActivity open() {
        Intent intent = new Intent(app, MoreGamesActivity.class).putExtra(MoreAppsActivity.MORE_APPS_TITLE_KEY, "More games");
        return Robolectric.buildActivity(MoreGamesActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBundledAppsWhenNothingWasDownloaded() {
        // Data from an earlier test in the same process can remain in the manager; clearing it is
        // what lets this test expect exactly three banners.
        if (manager() != null) {
            manager().clearPersistedData();
        }

        MoreGamesActivity activity = open();

        assertEquals("More games", ((TextView) activity.findViewById(R.id.more_apps_title)).getText().toString());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.more_apps_bannersLayout)).getChildCount());
    }

    @Test
    public void downloadsAtStartAndShowsTheDownloadedApps() {
        MoreAppsActivity.downloadData(app);
        // The test polls until the manager reports no download in progress before opening the
        // screen. manager() is not null-checked here, so downloadData must have set it by the
        // first poll.
        Wait.until(() -> !manager().isDownloadInProgress());
        // Registering an activity for this exact market link makes the link resolve to a store
        // when the banner is clicked.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mobile.bizo.tattoo.two"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);

        MoreGamesActivity activity = open();

        LinearLayout banners = activity.findViewById(R.id.more_apps_bannersLayout);
        assertEquals(2, banners.getChildCount());
        // Each banner is expected to be a LinearLayout whose first child is the image; index 1
        // picks the second banner.
        ImageView second = (ImageView) ((LinearLayout) banners.getChildAt(1)).getChildAt(0);
        assertEquals(240, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());
        second.performClick();
        // Only the data URI is compared, so the action, component or extras the app puts on the
        // intent don't affect the result.
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
