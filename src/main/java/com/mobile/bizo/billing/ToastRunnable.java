package com.mobile.bizo.billing;

import android.widget.Toast;

/**
 * This class is responsible for launching toast message in work thread, on the ui thread
 */
final class ToastRunnable implements Runnable {

    private BillingActivity activity;
    private String message;

    ToastRunnable(BillingActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // this method is called in the UI-thread and so now we can display a toast message
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
