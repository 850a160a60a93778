/*
 * Stand-in for Google Play services' GoogleApiClient (see auth.api.signin.SignInActivity).
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class q {
    public final Context context;

    q(Context context) {
        this.context = context;
    }
}
