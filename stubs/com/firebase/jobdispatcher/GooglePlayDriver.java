/*
 * Stand-in for Firebase JobDispatcher's GooglePlayDriver (see JobService): here the driver is the
 * platform's JobScheduler.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

public final class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }
}
