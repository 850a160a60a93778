/*
 * Stand-in for Firebase JobDispatcher's GooglePlayDriver (see JobService): here the driver is the
 * platform's JobScheduler.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

public final class h {
    final Context context;

    public h(Context context) {
        this.context = context.getApplicationContext();
    }
}
