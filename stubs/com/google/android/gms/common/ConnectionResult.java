/*
 * Stand-in for Google Play services' ConnectionResult (see auth.api.signin.SignInActivity).
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
