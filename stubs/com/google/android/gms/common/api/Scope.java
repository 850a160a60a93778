/*
 * Stand-in for Google Play services' Scope (see auth.api.signin.SignInActivity).
 */
package com.google.android.gms.common.api;

public final class Scope {
    final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
