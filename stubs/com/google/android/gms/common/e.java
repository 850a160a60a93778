/*
 * Stand-in for Google Play services' GoogleApiAvailability, under the name the app calls: the
 * device stand-in for Play services, which this host stands in for as available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class e {
    private static final e INSTANCE = new e();

    /** getInstance */
    public static e a() {
        return INSTANCE;
    }

    /** isGooglePlayServicesAvailable: ConnectionResult.SUCCESS (0). */
    public int a(Context context) {
        return 0;
    }
}
