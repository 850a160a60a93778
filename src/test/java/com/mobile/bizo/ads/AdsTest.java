/*
 * Robolectric tests of the ads library, run against a bare AppLibraryActivity host. They cover the
 * house-ad window after a config download and its display limit, AdManager when no network ad is
 * loaded, NativeAdsComposer with an ad that has no image, and NativeExpressAdapter putting ad
 * slots among list items. Tests that depend on background work poll with Wait.until.
 */
package com.mobile.bizo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.mobile.bizo.Wait;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppLibraryActivity;
import com.mobile.bizo.common.ConfigDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    public static class Host extends AppLibraryActivity {
    }

    /** Waits for a download that the listener reports. */
    private static final class Done implements ConfigDataManager.ConfigDataListener {
        /**
         * Set only when entries are persisted; a failed download leaves it false, and the wait
         * ends in Wait's timeout.
         */
        boolean done;

        @Override
        public List onConfigEntriesObtained(ConfigDataManager manager, List entries) {
            // Passes the downloaded entries on unchanged.
            return entries;
        }

        @Override
        public void onConfigEntriesPersisted(ConfigDataManager manager, List entries) {
            done = true;
        }

        @Override
        public void onConfigDownloadingFailed(ConfigDataManager manager) {
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh host that setup has
     * taken through create and resume.
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();

    @Test
    public void theAdsWindowShowsADownloadedHouseAdAtMostTwiceInTwelveHours() {
        Done download = new Done();
        AdsWindowActivity.downloadAdsAsync(host.getApplication(), download);
        Wait.until(() -> download.done);

        assertTrue(host.showAdsWindow());
        // The cast holds because the host's base class is an AdsWindowActivity.
        ImageView image = ((AdsWindowActivity) host).adDialogImageView;
        assertTrue(image.isShown());
        assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        TextView adText = image.getRootView().findViewById(R.id.ads_text);
        // Either of the two house ads may be chosen.
        assertTrue(Arrays.asList("Video filters for your clips", "Try on a tattoo").contains(adText.getText().toString()));
        image.getRootView().findViewById(R.id.ads_close_button).performClick();
        assertFalse(image.isShown());

        // Closing the first window leaves one more showing allowed; the third call is refused.
        assertTrue(host.showAdsWindow());
        assertFalse(host.showAdsWindow());
    }

    @Test
    public void withoutAFilledAdTheManagerShowsTheHouseAdWindow() {
        AdManager manager = new AdManager(host, "unit");
        List<String> events = new ArrayList<>();

        // Nothing has been loaded, so the call returns false, and the failure reaches the callback
        // before it returns, as the next line checks at once.
        assertFalse(manager.showFullscreenAd(new AdCallback() {
            @Override
            public void onAdFailedToLoad(IAdManager adManager) {
                events.add("failed");
            }
        }));
        assertEquals(List.of("failed"), events);
        // Falls back to the house-ad window, which the next line sees on screen.
        assertTrue(manager.showFullscreenAdOrAdWindow(host));
        assertTrue(((AdsWindowActivity) host).adDialogImageView.isShown());
    }

    @Test
    public void aLoadThatFailedLetsTheNextLoadAskAgain() {
        AdManager manager = new AdManager(host, "unit");
        // The first call is expected to return false; once the looper has run the posted work, a
        // second call returns true.
        assertFalse(manager.loadAd());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.loadAd());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHouseAdWithoutAnImageShowsItsDescription() {
        NativeAdData data = new NativeAdData(0, "Tattoo", null, "com.mobile.bizo.tattoo.two");
        data.setDefaultDescription("Try on a tattoo");
        // Composed at 300 x 100 from data whose image argument is null.
        View ad = new NativeAdsComposer().composeAd(host, data, 300, 100);
        assertEquals(null, ((ImageView) ad.findViewById(R.id.native_image)).getDrawable());
        assertEquals("Try on a tattoo", ((TextView) ad.findViewById(R.id.native_description)).getText().toString());
    }

    @Test
    public void nativeAdsThatDoNotFillBecomeHouseAds() {
        NativeAdsConfig config = new NativeAdsConfig();
        // Two ad slots among six items give the count of 8 checked below; the first slot at
        // position 1 puts "a" at 0 and "b" at 2.
        config.maxAds = 2;
        config.firstAdPos = 1;
        config.adsPosDiff = 3;
        config.adSize = AdSize.BANNER;
        config.adUnitId = "unit";
        NativeExpressAdapter adapter = new NativeExpressAdapter(host, new ArrayList<>(List.of("a", "b", "c", "d", "e", "f")), config,
                new NativeAdsManager(host, 1, NativeAdsManager.DEFAULT_CONFIG_ADDRESSES), new NativeAdsComposer()) {
            @Override
            public View getNonAdItemView(Object item, int position, View convertView, android.view.ViewGroup parent) {
                TextView view = new TextView(host);
                view.setText((String) item);
                return view;
            }
        };
        assertEquals(8, adapter.getCount());
        // Ad slots report IGNORE_ITEM_VIEW_TYPE, so a list never recycles them as ordinary rows,
        // which are type 0.
        assertEquals(android.widget.Adapter.IGNORE_ITEM_VIEW_TYPE, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));
        // Polls until the slot's view is a FrameLayout holding a native title, the sign that an
        // unfilled native ad has been replaced by a house ad.
        Wait.until(() -> adapter.getView(1, null, null) instanceof android.widget.FrameLayout
                && ((View) adapter.getView(1, null, null)).findViewById(R.id.native_title) != null);

        TextView title = adapter.getView(1, null, null).findViewById(R.id.native_title);
        // Any of the three house ads may fill the slot.
        assertTrue(Arrays.asList("E-Teacher", "Video Voice Changer", "Tattoo").contains(title.getText().toString()));
        assertEquals("b", ((TextView) adapter.getView(2, null, null)).getText().toString());
    }
}
