/*
 * Stand-in for Google Play services' Api (see auth.api.signin.SignInActivity).
 */
package com.google.android.gms.common.api;

public final class Api {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
