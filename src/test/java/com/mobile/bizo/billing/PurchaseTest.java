/*
 * Checks how AppLibraryActivity subclasses behave when billing is set up under Robolectric.
 * GoogleHost supplies a billing public key and logs the setup and purchase callbacks into one
 * list. AmazonHost supplies only an Amazon SKU. The Google test idles the main looper after setup
 * so the setup callback has landed, starts a purchase, and checks that no flow is left running and
 * no bought event was logged. The Amazon test expects a purchase-failed toast.
 */
package com.mobile.bizo.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobile.bizo.Wait;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.common.AppLibraryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    public static class GoogleHost extends AppLibraryActivity {
        /**
         * Filled by both callbacks, so the order of its entries is the order the callbacks arrived
         * in.
         */
        final List<String> events = new ArrayList<>();

        @Override
        protected String getBillingEncodedPublicKey() {
            return "PUBLIC_KEY";
        }

        @Override
        protected void onBillingSetupFinished(boolean result) {
            events.add("setup " + result);
        }

        @Override
        protected void onItemBought(String itemId, boolean alreadyPurchased) {
            events.add("bought " + itemId);
        }
    }

    public static class AmazonHost extends AppLibraryActivity {
        @Override
        protected String[] getAmazonSkus() {
            return new String[]{"premium"};
        }
    }

    @Test
    public void googleBillingSetsUpButRestoresAndSellsNothing() throws InterruptedException {
        GoogleHost host = Robolectric.buildActivity(GoogleHost.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("setup true"), host.events);
        // Pauses the test thread for 200 ms before buying; the main looper is not advanced during
        // the pause.
        Thread.sleep(200);

        host.purchaseItem("premium");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(host.isPurchaseFlowInProgress());
        // The list still holds only the setup entry, so the purchase never reached onItemBought.
        assertEquals(List.of("setup true"), host.events);
    }

    @Test
    public void amazonBillingIsNotSupportedHere() {
        AmazonHost host = Robolectric.buildActivity(AmazonHost.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(host.isAmazonBillingEnabled());
        host.purchaseAmazonItem("premium");
        // The check reads the localized failure string from resources, so it keeps working if the
        // wording changes.
        Wait.until(() -> host.getString(R.string.amazon_purchase_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
