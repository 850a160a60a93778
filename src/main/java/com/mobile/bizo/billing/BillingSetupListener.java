package com.mobile.bizo.billing;

import com.mobile.bizo.common.Log;

/**
 * Receives the result of the billing setup, records whether billing is supported and starts
 * {@link BillingActivity#restorePurchasesAsync()} for restoring user purchases when needed.
 *
 * @see #a
 */
final class BillingSetupListener implements com.android.vending.billing.util.e {

    private BillingActivity activity;

    BillingSetupListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(com.android.vending.billing.util.g result) {
        boolean success = result.a();

        if (!success) {
            Log.i(BillingActivity.TAG, "Problem setting up in-app billing: " + result);
            activity.billingSupported = false;
        } else {
            // The flag is set before the restore starts and before onBillingSetupFinished, so both
            // see the final value.
            activity.billingSupported = true;

            if (activity.isBillingRestoreNeeded()) {
                activity.restorePurchasesAsync();
            }
        }

        // This is called on success and on failure alike, and it is called after any restore has
        // been started.
        activity.onBillingSetupFinished(success);
    }
}
