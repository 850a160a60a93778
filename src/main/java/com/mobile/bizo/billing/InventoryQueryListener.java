package com.mobile.bizo.billing;

import com.mobile.bizo.common.Log;

import java.util.List;

/**
 * This listener will be used for getting the inventory which contains
 * list of previously purchased purchases and details about them. In the method {@link #a} 
 * we will launch callback of restoring purchases for each found in inventory product. 
 *
 */
final class InventoryQueryListener implements com.android.vending.billing.util.f {

    private RestorePurchasesTask restoreTask;
    
    InventoryQueryListener(RestorePurchasesTask restoreTask) {
        this.restoreTask = restoreTask;
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    @Override
    public final void a(com.android.vending.billing.util.g result, final com.android.vending.billing.util.h inventory) {
        Log.i(BillingActivity.TAG, "onQueryInventoryFinished");

        // Is it a failure?
        if (result.b()) {
            Log.i(BillingActivity.TAG, "Failed to query inventory: " + result);
            // On this path no item is reported at all, and the query is not retried.
            return;
        }

        // set data from inventory 
        List<com.android.vending.billing.util.i> purchases = inventory.a();
        // Each owned item is reported with alreadyPurchased true. An empty inventory produces no
        // calls.
        for(com.android.vending.billing.util.i p : purchases) {
            restoreTask.activity.onItemBought(p.a(), true);
        }
    }
}
