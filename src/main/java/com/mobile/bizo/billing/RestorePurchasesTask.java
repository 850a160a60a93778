package com.mobile.bizo.billing;

import android.os.Handler;

import com.android.vending.billing.util.IabHelper;
import com.mobile.bizo.common.Log;

/**
 * This class represents main logic of restoring purchases which was done by user.
 * When {@link #run()} invoked the restore request will be launched on side of google play market,
 * and each product previously bought by user is handled in {@link InventoryQueryListener}.
 *
 */
final class RestorePurchasesTask implements Runnable {

    final private Handler handler;
    /**
     * Package-private so InventoryQueryListener can reach the activity.
     */
    final BillingActivity activity;

    RestorePurchasesTask(BillingActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            activity.mHelper.a(new InventoryQueryListener(this), handler);
        } catch(IabHelper.IabAsyncInProgressException e) {
            // The restore is skipped rather than retried. Other exceptions escape to
            // RestoreThreadGroup.
            Log.e(BillingActivity.TAG, "restorePurchasesAsync failed", e);
        }
    }
}
