/*
 * Stand-in for Google Play services' GoogleApiClient.Builder (see auth.api.signin.SignInActivity).
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class r {
    private final Context context;

    public r(Context context) {
        this.context = context;
    }

    /** enableAutoManage */
    public r a(FragmentActivity activity, t listener) {
        return this;
    }

    /** addApi with options */
    public r a(Api api, Object options) {
        return this;
    }

    /** addApi */
    public r a(Api api) {
        return this;
    }

    /** build */
    public q b() {
        return new q(context);
    }
}
