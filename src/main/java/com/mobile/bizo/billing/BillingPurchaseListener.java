package com.mobile.bizo.billing;

import com.mobile.bizo.common.Log;

/**
 * The class implements custom listener for the purchasing action, and will contain code
 * how to handle specific billing operations like {@link #a(com.android.vending.billing.util.g,
 * com.android.vending.billing.util.i)}.
 *
 */
final class BillingPurchaseListener implements com.android.vending.billing.util.d {

    private BillingActivity activity;

    BillingPurchaseListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(com.android.vending.billing.util.g result, com.android.vending.billing.util.i purchase) {
        // the purchase failed, nothing to deliver
        if (result.b()) {
            Log.i(BillingActivity.TAG, "Error purchasing: " + result);
            return;
        }

        // Only a fresh purchase arrives here, so alreadyPurchased is false. Restored items come
        // through InventoryQueryListener with true.
        activity.onItemBought(purchase.a(), false);
    }
}
