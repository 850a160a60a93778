package com.mobile.bizo.billing;

import com.mobile.bizo.common.Log;

/**
 * This class will use for exeception handling which can occurs in restore thread
 * 
 */
final class RestoreThreadGroup extends ThreadGroup {

    public RestoreThreadGroup(String name) {
        super(name);
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // Logging here replaces the default handler, which on Android would end the process.
        Log.e(BillingActivity.TAG, "restorePurchasesAsync failed with exception: ", e);
    }
}
